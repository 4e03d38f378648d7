package alvero.ga.impl;

import alvero.ga.Chromosome;
import alvero.ga.GeneticOperator;
import alvero.ga.Population;

import java.util.Random;

/**
 * The crossover operator crosses over adjacent chromosomes of the population
 * at a single randomly selected point.
 */

public class CrossoverOperator extends GeneticOperator<Chromosome>
{
	/**
	 * The probability that crossover will occur.
	 */
	private double probability = 0.0;
	
	/**
	 * Used to generate random numbers.
	 */
	static Random rand = new Random();
	
	/**
	 * Creates a new CrossoverOperator.
	 * 
	 * @param probability The probability that crossover will occur between two adjacently situated chromosomes.
	 */
	public CrossoverOperator(double probability)
	{
		this.probability = probability;
	}
	
	/**
	 * @return The probability of crossover between adjacent chromosomes.
	 */
	public double getProbability()
	{
		return probability;
	}
	
	/**
	 * Each pair of adjacent chromosomes of the population is crossed over with the crossover probability
	 * at a randomly selected point; the offspring replace the parents.
	 * 
	 * @param population The population we are operating upon.
	 */
	public <T extends Chromosome> void operate(Population<T> population)
	{
		//Loop through the chromosomes and crossover adjacent ones
		for (int i = 0; i<population.size()-1; i+=2)
		{
			// Pairs are (0,1), (2,3) and so on; in an odd-sized population the last chromosome is
			// never crossed over.
			int no1 = i;
			int no2 = i+1;
			T ch1 = population.get(no1);
			T ch2 = population.get(no2);
			
			//If the random value does not exceed the probability, cross over this pair
			if (!(rand.nextDouble() > this.probability)){
				//Randomly select crossover point
				int crossPoint;
				try{
					 // crossPoint lies in 0..size-2, e.g. 0..3 for five genes. One gene makes
					 // nextInt(0) throw, and the return below ends the whole pass, not just this
					 // pair.
					 crossPoint = rand.nextInt(ch1.size()-1);			
				}
				catch (Exception ex)
				{
					//Chromosomes with fewer than two genes cannot be crossed over
					return;
				}
				//Initialise new chromosomes for crossover
				System.out.println("Crossing over at point "+crossPoint+" :" +"\n" +ch1 + "\n" +ch2);
				// crossPoint comes from ch1's size, so ch2 must have at least crossPoint+2 genes.
				T ch1p1 = (T) ch1.copy(0, crossPoint);
				T ch1p2 = (T) ch1.copy(crossPoint+1, ch1.size()-1);
				T ch2p1 = (T) ch2.copy(0, crossPoint);
				T ch2p2 = (T) ch2.copy(crossPoint+1, ch2.size()-1);
				
				//Cross over the chromosomes
				ch1p1.appendGenes(ch2p2.getGenes());
				ch2p1.appendGenes(ch1p2.getGenes());

				System.out.println("Result is : \n"+ch1p1 + "\n" +ch2p1);
				//Replace parents with offspring
				population.set(no1, ch1p1);
				// Offspring replace the parents in place, so later pairs never see the parents.
				population.set(no2, ch2p1);
			}
		}
	}
}
