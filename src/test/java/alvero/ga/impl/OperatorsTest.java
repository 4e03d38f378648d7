/*
 * Checks that crossover and mutation keep population size and chromosome length for boolean
 * chromosomes. Also checks that the TSP crossover and swap mutation keep each chromosome a
 * permutation of its cities.
 */
package alvero.ga.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import alvero.ga.Population;
import alvero.ga.examples.tsp.PermutationChromosome;
import alvero.ga.examples.tsp.PermutationCrossoverOperator;
import alvero.ga.examples.tsp.SwapMutateOperator;

import java.util.Arrays;

import org.junit.Test;

public class OperatorsTest {

    @Test
    public void crossoverAndMutationKeepLength() {
        Population<BooleanChromosome> pop = Population.generateRandom(BooleanChromosome.class, 7, 10, 1);
        // The text before the operators run is compared afterwards to show that they changed
        // something.
        String before = pop.toString();
        new CrossoverOperator(1.0).operate(pop);
        new MutateOperator(0.5).operate(pop);
        assertEquals(7, pop.size());
        for (BooleanChromosome ch : pop)
            assertEquals(10, ch.size());
        assertNotEquals(before, pop.toString());
    }

    @Test
    public void permutationOperatorsKeepPermutations() {
        // an odd number of chromosomes: the last one has no partner
        Population<PermutationChromosome> pop = Population.generateRandom(PermutationChromosome.class, 5, 8, 1);
        new PermutationCrossoverOperator(1.0).operate(pop);
        new SwapMutateOperator(0.5).operate(pop);
        assertEquals(5, pop.size());
        for (PermutationChromosome ch : pop) {
            // Each gene holds one city, and the gene's first allele is that city.
            int[] cities = new int[ch.size()];
            for (int i = 0; i < cities.length; i++)
                cities[i] = ch.getGene(i).getAllele(0);
            Arrays.sort(cities);
            // After sorting, exactly 0 to 7 means no city was lost or repeated.
            assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7}, cities);
        }
    }
}
