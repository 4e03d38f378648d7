package alvero.ga.impl;

import alvero.ga.Chromosome;
import alvero.ga.NaturalSelector;
import alvero.ga.Population;

import java.util.Random;

/**
 * <code>LinearRankSelector</code> is a <code>NaturalSelector</code> implementation. 
 * It selects chromosomes by their rank in the population. The selection weight of the
 * chromosome at rank i (counting from 0) is min + slope * i, so the probability of
 * selecting it is that weight divided by the sum of all weights.
 */
public class LinearRankSelector extends NaturalSelector<Chromosome>
{
	/**
	 * Used to randomise index selection.
	 */
	static Random rand = new Random();
	
	/**
	 * Selection weight of rank 0, the first position in the source.
	 */
	private double min;
	
	/**
	 * Weight added per rank. It divides in select, so it must not be zero.
	 */
	private double slope;
	
	/**
	 * <p>Creates a new LinearRankSelector using linear rank selection.
	 * @param percent The percent of the population to select (a percent value)
	 * @param min The selection weight of the lowest rank
	 * @param slope The increase in selection weight from one rank to the next
	 */
	public LinearRankSelector(int percent, double min, double slope)
	{
		this.percent = percent;
		this.min = min;
		this.slope = slope;
	}
	
	/**
	 * Selects <code>percent</code> chromosomes from <code>source</code> according to their position 
	 * in the population. A probability is assigned to each position of its likelihood of being selected. 
	 * Then the chromosomes at the selected positions are taken and placed in <code>destination</code>.
	 * The population must be sorted by fitness for the ranks to be meaningful.
	 */
	@SuppressWarnings("unchecked")
	public <S extends Chromosome> void select(Population<S> source, Population<S> destination, int size) {
		int n = source.size();
		// Closed form of n*min + slope*n*(n-1)/2. For example, n 4, min 1 and slope 2 give weights
		// 1, 3, 5, 7 and sum 16.
		double sum = 0.5*(2*min+slope*(n-1)+2*min*(n-1)+slope*(n-1)*(n-1));
		
		// Select 'percent' chromosomes
		for (int i = 1; i<=percent; i++){
			// The sum is truncated to int and must be at least 1, since nextInt rejects 0.
			int random = rand.nextInt((int) sum);
			// Solves the quadratic cumulative weight for the rank that random reaches. With the
			// numbers above, random 15 gives about 2.87.
			double pos = ((-2*min-slope)+Math.sqrt(4*min*min-4*min*slope+8*random*slope+slope*slope))/(2*slope);
			// The root is one less than the rank whose band holds random, so that rank is the
			// root's floor plus one; 2.87 becomes 3, the heaviest rank, and random 0 gives rank 0.
			pos = Math.floor(pos) + 1;
			destination.add(source.get((int)pos));
		}		
	}
}
