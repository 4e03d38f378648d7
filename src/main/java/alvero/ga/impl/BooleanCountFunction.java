/*
 * Fitness is the number of genes whose first allele equals toMatch, which defaults to true. The
 * count is stored in the chromosome and returned, so [true,false,true] scores 2.
 */
package alvero.ga.impl;

import alvero.ga.Domain;
import alvero.ga.FitnessFunction;

public class BooleanCountFunction extends FitnessFunction<BooleanChromosome, Domain<BooleanChromosome>> {
	Boolean toMatch = Boolean.valueOf(true);
	public BooleanCountFunction() {
		super();
	}
	public BooleanCountFunction(Boolean toMatch) {
		super();
		// Null is rejected because equals is called on toMatch for every gene.
		if (toMatch == null)
			throw new IllegalArgumentException("The boolean value to be matched cann't be null");
		this.toMatch = toMatch;
	}
	public double setFitnessValue(BooleanChromosome chromosome) {
		int count =0;
		for (BooleanGene bg: chromosome)
			count += toMatch.equals(bg.getAllele(0)) ? 1 : 0;
		return chromosome.fitnessValue = count;
	}
}
