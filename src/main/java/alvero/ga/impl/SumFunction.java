package alvero.ga.impl;

import alvero.ga.Domain;
import alvero.ga.FitnessFunction;

/**
 * Fitness function that sums the first allele of every gene of the chromosome.
 */
public class SumFunction extends FitnessFunction<IntegerChromosome, Domain<IntegerChromosome>>
{
	@Override
	public double setFitnessValue(IntegerChromosome chromosome)
	{
		// Only allel 0 of each gene counts. For example, first allels 3, 4 and 5 give 12. An int
		// sum wraps on overflow.
		int sum = 0;
		// Sum the genes together
		for (IntegerGene ig : chromosome)
			sum += ig.getAllele(0).intValue();
		
		return chromosome.fitnessValue = sum;
	}
}
