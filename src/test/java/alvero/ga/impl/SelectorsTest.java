/*
 * Checks the natural selectors on small populations with fixed fitness values. Elite takes the
 * fittest end, tournament the best of its tour, and roulette never a zero-fitness chromosome;
 * linear rank maps each random draw to a rank band. FixedDraws replaces LinearRankSelector's
 * static generator so its draws are known in advance.
 */
package alvero.ga.impl;

import static org.junit.Assert.assertEquals;

import alvero.ga.Population;

import java.util.Random;

import org.junit.Test;

public class SelectorsTest {

    /** A population whose chromosomes have the given fitness values, in order. */
    static Population<BooleanChromosome> population(double... fitness) {
        // Keeps the given order, and each chromosome has a single one-bit gene, since only the
        // fitness values matter to the selectors.
        Population<BooleanChromosome> pop = new Population<BooleanChromosome>(fitness.length);
        for (double f : fitness) {
            BooleanChromosome ch = new BooleanChromosome(new BooleanGene[] {new BooleanGene(1)});
            ch.fitnessValue = f;
            pop.add(ch);
        }
        return pop;
    }

    @Test
    public void eliteTakesTheFittestEnd() {
        Population<BooleanChromosome> next = new Population<BooleanChromosome>(3);
        // Taken from the end of the population, fittest first, which gives 5, 4, 3.
        new EliteSelector(3).select(population(1, 2, 3, 4, 5), next, 5);
        assertEquals(3, next.size());
        assertEquals(5, next.get(0).fitnessValue, 0);
        assertEquals(4, next.get(1).fitnessValue, 0);
        assertEquals(3, next.get(2).fitnessValue, 0);
    }

    @Test
    public void tournamentTakesTheBestOfItsTour() {
        Population<BooleanChromosome> next = new Population<BooleanChromosome>(5);
        // With a tour of 200 among only three chromosomes, each of the five picks is asserted to
        // be the one with fitness 3.
        new TournamentSelector(100, 200).select(population(1, 3, 2), next, 5);
        assertEquals(5, next.size());
        for (BooleanChromosome ch : next)
            assertEquals(3, ch.fitnessValue, 0);
    }

    @Test
    public void rouletteNeverPicksZeroFitness() {
        Population<BooleanChromosome> next = new Population<BooleanChromosome>(50);
        // Zero fitness gives a zero share of the wheel, so all 50 picks must be the chromosome
        // with fitness 4.
        new RouletteWheelSelector(50).select(population(0, 0, 4, 0), next, 50);
        assertEquals(50, next.size());
        for (BooleanChromosome ch : next)
            assertEquals(4, ch.fitnessValue, 0);
    }

    @Test
    public void linearRankStaysInRange() {
        Population<BooleanChromosome> source = population(1, 2, 3, 4, 5, 6, 7);
        Population<BooleanChromosome> next = new Population<BooleanChromosome>(2000);
        new LinearRankSelector(2000, 10, 5).select(source, next, 2000);
        assertEquals(2000, next.size());
    }

    /** Draws given values in turn. */
    static class FixedDraws extends Random {
        int[] draws;
        int i;
        FixedDraws(int... draws) { this.draws = draws; }
        /**
         * Ignores the bound and returns the next fixed value; asking for more draws than were
         * given throws ArrayIndexOutOfBoundsException.
         */
        public int nextInt(int bound) { return draws[i++]; }
    }

    @Test
    public void linearRankPicksTheBandOfEachDraw() {
        // The generator is static and shared, so it is saved and restored in finally.
        Random saved = LinearRankSelector.rand;
        // n 4, min 1, slope 2: weights 1, 3, 5, 7, bands [0,1) [1,4) [4,9) [9,16)
        LinearRankSelector.rand = new FixedDraws(0, 1, 3, 4, 9, 15);
        try {
            Population<BooleanChromosome> next = new Population<BooleanChromosome>(6);
            new LinearRankSelector(6, 1, 2).select(population(10, 11, 12, 13), next, 6);
            // Draw 0 falls in the first band; draws 1 and 3 fall in the second; 4 in the third;
            // and 9 and 15 in the fourth, giving 10, 11, 11, 12, 13, 13.
            double[] expected = {10, 11, 11, 12, 13, 13};
            for (int i = 0; i < expected.length; i++)
                assertEquals("draw " + i, expected[i], next.get(i).fitnessValue, 0);
        } finally {
            LinearRankSelector.rand = saved;
        }
    }
}
