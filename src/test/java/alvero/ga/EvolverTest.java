/*
 * Tests Evolver on random BooleanChromosome populations scored by BooleanCountFunction. It checks
 * that the first generation comes out sorted by fitness, that a policy's selector sizes are
 * rescaled to the generation size during evolve, and that zero generations are refused. The
 * package-private selector lists of Policy are read directly.
 */
package alvero.ga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import alvero.ga.impl.BooleanChromosome;
import alvero.ga.impl.BooleanCountFunction;
import alvero.ga.impl.CrossoverOperator;
import alvero.ga.impl.EliteSelector;
import alvero.ga.impl.MutateOperator;
import alvero.ga.impl.RandomSelector;
import alvero.ga.impl.TournamentSelector;

import org.junit.Test;

public class EvolverTest {

    static Domain<BooleanChromosome> domain(int size) {
        // Makes a population of size random chromosomes; the fitness function and the domain must
        // each be given to the other.
        Domain<BooleanChromosome> domain = new Domain<BooleanChromosome>(
                Population.generateRandom(BooleanChromosome.class, size, 12, 1));
        BooleanCountFunction ff = new BooleanCountFunction();
        domain.setFF(ff);
        ff.setDomain(domain);
        return domain;
    }

    @Test
    public void evaluatesAndSortsTheFirstGeneration() {
        Evolver<BooleanChromosome> ev = new Evolver<BooleanChromosome>(new Policy<BooleanChromosome>(), domain(15));
        // Starts below any count of set bits, so the first chromosome always passes.
        double last = -1;
        for (BooleanChromosome ch : ev.getPopulation()) {
            // Fitness must not decrease along the population, so the fittest chromosome is last.
            assertTrue(ch.fitnessValue >= last);
            last = ch.fitnessValue;
        }
    }

    @Test
    public void toArrayHasTheChromosomeType() {
        // toArray returns a BooleanChromosome[]; an Object[] could not be assigned here and would
        // fail with a ClassCastException.
        BooleanChromosome[] chromosomes = domain(3).getPopulation().toArray();
        assertEquals(3, chromosomes.length);
    }

    @Test
    public void keepsGenerationSizeAfterScaling() {
        Policy<BooleanChromosome> policy = new Policy<BooleanChromosome>();
        policy.setLineSelector(0, new TournamentSelector(100, 3));
        policy.addOperator(0, new CrossoverOperator(0.8));
        policy.addOperator(0, new MutateOperator(0.05));
        policy.addSelector(new EliteSelector(10), Policy.SelectorSource.original);
        policy.addSelector(new RandomSelector(10), Policy.SelectorSource.operated);
        policy.addSelector(new EliteSelector(10), Policy.SelectorSource.both);

        Evolver<BooleanChromosome> ev = new Evolver<BooleanChromosome>(policy, domain(20));
        // Each of the three generations is built through the line, with tournament selection then
        // crossover then mutation, and then filled by the three final selectors.
        ev.evolve(3);
        assertEquals(20, ev.getPopulation().size());
        // 10, 10, 10 scaled to 20 truncate to 6 each; the last one takes the 2 left over
        assertEquals(6, policy.original.get(0).percent);
        assertEquals(6, policy.operated.get(0).percent);
        assertEquals(8, policy.both.get(0).percent);
        // the line selector's percent became a count of the generation
        assertEquals(20, policy.getLineSelector(0).percent);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesNonPositiveGenerations() {
        // A generation count below one is refused when evolve is called.
        new Evolver<BooleanChromosome>(new Policy<BooleanChromosome>(), domain(4)).evolve(0);
    }
}
