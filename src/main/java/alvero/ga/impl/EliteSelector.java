package alvero.ga.impl;

import alvero.ga.Chromosome;
import alvero.ga.NaturalSelector;
import alvero.ga.Population;

/**
 * <code>EliteSelector</code> is a <code>NaturalSelector</code> implementation. 
 * It basically takes the last x% of the sorted <code>population</code> and copies it into the destination population. 
 * The fitness value of each chromosome determines where it appears in a sorted population. 
 * So by definition if x% of the population is copied into the destination from the sorted source population, 
 * it is the top x% of the fittest members of the population.
 */
public class EliteSelector extends NaturalSelector<Chromosome>
{
	/**
	 * Creates a new elite selector.
	 * 
	 * @param percent The percent of the population to select (a percent value)
	 */
	public EliteSelector(int percent)
	{
		// percent is used as a count of chromosomes, not a fraction of the population.
		this.percent = percent;
	}
	
	/**
	 * Takes the last <code>percent</code> chromosomes of the <code>source</code> population and adds them to the 
	 * destination population. The fitness value of each chromosome determines where it appears in a sorted population. 
	 * So by definition the last <code>percent</code> of the sorted source chromosomes 
	 * are the top <code>percent</code> of the fittest members of the population.
	 * 
	 * @param source The source to select from--this population's elements must be sorted to get accurate results!
	 * @param destination The place to put the selected elements
	 * @param size The correctly set size of the population (this value should be <code>source.size()</code>
	 */
	public <S extends Chromosome> void select(Population<S> source, Population<S> destination, int size) {
		
		// The fittest are assumed to be at the end. For example, percent 3 on a population of 10
		// adds indices 9, 8 and 7. percent must not exceed source.size().
		for (int i = 1; i <= percent; i++)
			destination.add(source.get((source.size() - i)));
	}
}
