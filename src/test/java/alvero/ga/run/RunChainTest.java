/*
 * Runs the command-line programs Creator, Creator1, Worker and Shuffler in turn on serialized
 * files in a temporary folder. Each output is read back to check its type and size, and that every
 * chromosome has a fitness value. Shuffler's outputs must hold the same chromosomes as its inputs,
 * which is checked through fitness sums. Two more tests check that Worker and Shuffler refuse bad
 * numeric arguments even when the file names do not exist.
 */
package alvero.ga.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import alvero.dw.ConfigurationManager;
import alvero.ga.FitnessFunction;
import alvero.ga.Policy;
import alvero.ga.Population;
import alvero.ga.impl.dw.ViewChromosome;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 5-8 as a chain on files: create, new population, evolve, shuffle.
 */
public class RunChainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static Object read(File f) throws Exception {
        // Reads one Java-serialized object; try-with-resources closes the stream even if reading
        // fails.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        }
    }

    @SuppressWarnings("unchecked")
    static Population<ViewChromosome> population(File f) throws Exception {
        Population<ViewChromosome> pop = (Population<ViewChromosome>) read(f);
        for (ViewChromosome ch : pop)
            assertNotEquals("every chromosome is evaluated", FitnessFunction.NO_VALUE, ch.fitnessValue, 0);
        return pop;
    }

    static double fitnessSum(Population<ViewChromosome> pop) {
        double sum = 0;
        for (ViewChromosome ch : pop)
            sum += ch.fitnessValue;
        return sum;
    }

    @Test
    public void createEvolveAndShuffle() throws Exception {
        String pol = tmp.getRoot() + "/pol.dat", conf = tmp.getRoot() + "/conf.dat";
        File pop1 = new File(tmp.getRoot(), "pop1.dat"), pop2 = new File(tmp.getRoot(), "pop2.dat");
        File evolved = new File(tmp.getRoot(), "pop1ev.dat");
        File out1 = new File(tmp.getRoot(), "s1.dat"), out2 = new File(tmp.getRoot(), "s2.dat");

        // Creator writes the policy, the configuration manager and a first population of 30.
        Creator.main(new String[] {pol, conf, pop1.getPath()});
        assertTrue(read(new File(pol)) instanceof Policy);
        assertEquals(84, ((ConfigurationManager) read(new File(conf))).getViews().size());
        assertEquals(30, population(pop1).size());

        Creator1.main(new String[] {pol, conf, pop2.getPath()});
        assertEquals(30, population(pop2).size());

        // Worker reads pop1, evolves it for the given number of generations, 2 here, and writes
        // the result to evolved.
        Worker.main(new String[] {pol, conf, pop1.getPath(), evolved.getPath(), "2"});
        Population<ViewChromosome> ev = population(evolved);
        assertEquals(30, ev.size());

        // The last argument is the fraction of chromosomes to swap between the two populations;
        // each output keeps 30.
        Shuffler.main(new String[] {evolved.getPath(), pop2.getPath(), out1.getPath(), out2.getPath(), "0.5"});
        Population<ViewChromosome> s1 = population(out1), s2 = population(out2);
        assertEquals(30, s1.size());
        assertEquals(30, s2.size());
        // chromosomes are swapped, none lost or made
        assertEquals(fitnessSum(ev) + fitnessSum(population(pop2)), fitnessSum(s1) + fitnessSum(s2), 1e-6);
    }

    @Test(expected = IllegalArgumentException.class)
    public void workerRefusesZeroGenerations() throws Exception {
        // Zero generations are refused even though none of the named files exist.
        Worker.main(new String[] {"p", "c", "i", "o", "0"});
    }

    @Test(expected = IllegalArgumentException.class)
    public void shufflerRefusesFractionAboveOne() throws Exception {
        // A fraction above 1 is refused.
        Shuffler.main(new String[] {"a", "b", "c", "d", "1.5"});
    }
}
