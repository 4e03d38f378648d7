package alvero.ga.impl;

import alvero.ga.Chromosome;
import alvero.ga.NaturalSelector;
import alvero.ga.Population;

import java.util.Arrays;
import java.util.Random;

/**
 * RouletteWheelSelector will select a chromosome with 
 * probability proportional to the current chromosome / 
 * total chromosomes fitness.
 */
public class RouletteWheelSelector extends NaturalSelector<Chromosome> {
	
	/**
	 * Used to randomise index selection.
	 */
	static Random rand = new Random();
	
	/**
	 * The working space upon which the 
	 * Roulette Wheel Selection is performed
	 */
	private double[] roulette;
	
	/**
	 * Creates a new RouletteWheelSelector.
	 * 
	 * @param percent The percent of the population to select (a percent value)
	 */
	public RouletteWheelSelector(int percent)
	{
		this.percent = percent;
	}
	
	/**
	 * Rebuilt on every call. binarySearch needs ascending running sums, so fitness values must not
	 * be negative, and source must be nonempty.
	 */
	@SuppressWarnings("unchecked")
	public <S extends Chromosome> void select(Population<S> source, Population<S> destination, int size) {

		// One running fitness sum per chromosome of the population
		roulette = new double[source.size()];

		// The last element of the roulette array holds the total fitness
		roulette[0] = source.get(0).fitnessValue;
		
		for (int i = 1; i<source.size(); i++)
		{
			// Get the running sum of the roulette fitness
			roulette[i] = roulette[i-1] + source.get(i).fitnessValue; 
		}
		double max = roulette[roulette.length-1];
		// Select percent number of chromosomes
		for (int i = 1; i<=percent; i++)
		{
			// random lies in [0, max), so it never equals the total fitness.
			double random = rand.nextDouble()*max;
			int pos = Arrays.binarySearch(roulette, random);
			// Not found: use the insertion point
			if (pos < 0)
			{
				// Converts to the insertion point. For example, sums 2, 5, 9 and random 6 give -3,
				// which becomes 2, the chromosome whose band is (5, 9].
				pos = -(++pos);
			}
			destination.add(source.get(pos));
		}
	}
}
