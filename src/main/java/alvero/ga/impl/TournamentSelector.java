package alvero.ga.impl;

import alvero.ga.Chromosome;
import alvero.ga.NaturalSelector;
import alvero.ga.Population;

import java.util.Random;

/**
 * <code>TournamentSelector</code> is a <code>NaturalSelector</code> implementation. 
 * It basically chooses a tournament of random chromosomes from the source and copies the "fittest" of these; i.e. has the largest fitness value.
 * It repeats this process until the n chromosomes are chosen.
 */
public class TournamentSelector extends NaturalSelector<Chromosome> {
	
	/**
	 * Used to randomise index selection.
	 */
	static Random rand = new Random();
	
	/**
	 * The tournament size, number of chromosomes choose for each selection. 
	 */
	int tourSize;
	
	/**
	 * Creates a new TournamentSelector.
	 * 
	 * @param percent The percent of the population to select (a percent value)
	 * @param tourSize The number of chromosomes in each tournament
	 */
	public TournamentSelector(int percent, int tourSize) {
		this.percent = percent;
		this.tourSize = tourSize;
	}
	
	/**
	 * Takes the highest fitness of selected random chromosomes <code>=tournament size</code> and places it
	 * in the destination population. <code>size</code> elements are added to destination population from source 
	 * by running the tournament. Note that source population need not be sorted for this method to work properly.
	 */

	@SuppressWarnings("unchecked")
	public <S extends Chromosome> void select(Population<S> source, Population<S> destination, int size) {
		
		// Select n number of chromosomes for destination 
		// Choose x number of chromosomes from source and copy the "fittest" of these.
		// Repeat until destination is populated.
		for (int i = 1; i<=size; i++)
		{
			// select adds size chromosomes, one per tournament, regardless of percent. curIndex -1
			// marks an empty tournament, so the first contestant wins even with negative fitness.
			// tourSize must be at least 1.
			double curFitness = -1;
			int curIndex = -1;
			// choose represents a tour, started from scratch each time
			for (int j = 1; j<=tourSize; j++)
			{
				// get a random number 0 - source.size()
				int randIndex = rand.nextInt(source.size());
				// Contestants are drawn with replacement. Because of the strict greater-than, a
				// tie keeps the earlier contestant.
				double randFitness = source.get(randIndex).fitnessValue;
				// Check if this fitness is highest
				if (curIndex == -1 || randFitness > curFitness)
				{
					// Keep reference to chromosome
					curFitness = randFitness;
					curIndex =  randIndex;
				}
			}
			//Add the highest chromosome and go around for the next chromosome
			destination.add(source.get(curIndex));
		}
	}
}
