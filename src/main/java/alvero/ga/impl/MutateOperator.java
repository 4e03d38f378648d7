package alvero.ga.impl;

import alvero.ga.Chromosome;
import alvero.ga.Gene;
import alvero.ga.GeneticOperator;
import alvero.ga.Population;

import java.util.Random;

/**
 * Create a genetic operator to mutate genes in individual chromosomes.
 *
 */
public class MutateOperator extends GeneticOperator<Chromosome>
{
	/**
	 * The probability that a given gene will be mutated
	 */
	private double probability = 0.0;
	
	/**
	 * Random number generator
	 */
	static Random rand = new Random();
	
	public MutateOperator(double probability)
	{
		this.probability = probability;
	}
	
	/**
	 * @return The probability of mutation of a given gene in the population.
	 */
	public double getProbability()
	{
		return probability; 
	}
	
	/**
	 * Mutates a number of randomly chosen genes of the population given by the
	 * mutation probability times the total number of genes.
	 * 
	 * @param population The population to which this operator is being applied
	 */
	public <T extends Chromosome> void operate(Population<T> population)
	{
		//Number of genes in entire population
		int totalGenes = population.size() * population.get(0).size();
		//Number of genes to mutate
		int genesToMutate = (int) (probability * (double) (totalGenes));
		
		// The count is truncated. For example, 10 chromosomes of 8 genes at 0.05 mutate 4 genes.
		// Genes are drawn with replacement, so one gene can mutate twice. Every chromosome is
		// assumed to be as long as the first.
		for (int i= 1; i <= genesToMutate; i++)
		{
			//Get gene no to be mutated
			int no = rand.nextInt(totalGenes);
			// Maps a flat index to a chromosome and gene. For example, 19 with 8 genes each gives
			// chromosome 2, gene 3.
			int chNo = no/population.get(0).size();		//Truncates the decimal values
			int geneNo = no % (population.get(0).size());
			
			
			// Chose chromosome from population
			T ch = population.get(chNo);
			Gene g = ch.getGene(geneNo);
			System.out.println("Mutating   chromosome : "+ ch + " - gene : " + g);
			// Only one allel per chosen gene changes, at a random index within that gene.
			g.mutate(rand.nextInt(g.size()));
			System.out.println("Mutated chromosome is : "+ ch + " - gene : " + g);
		}
		System.out.println();
	}
}
