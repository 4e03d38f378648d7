package alvero.ga.impl;

import alvero.ga.Chromosome;
import alvero.ga.NaturalSelector;
import alvero.ga.Population;

import java.util.Random;

/**
 * <code>RandomSelector</code> is a <code>NaturalSelector</code> implementation. 
 * It randomly selects chromosomes from the source population to populate the destination.
 */
public class RandomSelector extends NaturalSelector<Chromosome>
{
	/**
	 * Used to randomise index selection.
	 */
	static Random rand = new Random();
	
	/**
	 * Creates a new RandomSelector.
	 * 
	 * @param percent The percent of the population to select (a percent value)
	 */
	public RandomSelector(int percent)
	{
		// percent counts the draws in select. They are with replacement, so a chromosome may be
		// added more than once. source must be nonempty, since nextInt(0) throws.
		this.percent = percent;
	}
	
	/**
	 * Selects <code>percent</code> chromosomes from <code>source</code> at random indecies
	 * and places them in <code>destination</code>.
	 * Note that the population need not be sorted for this method to work properly.
	 */
	@SuppressWarnings("unchecked")
	public <S extends Chromosome> void select(Population<S> source, Population<S> destination, int size) {
		// Select 'percent' chromosomes
		for (int i = 1; i<=percent; i++)
			destination.add(source.get(rand.nextInt(source.size())));
		
	}
}
