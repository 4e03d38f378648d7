/*
 * Checks that JobGraph turns islands, epochs and a neighbourhood width into a DAG job description
 * whose nodes and edges run correctly. Node programs run as separate JVMs in a per-test temporary
 * folder, so every relative file they read or write lands there and the serialized domains can be
 * reloaded afterwards. The end-to-end test pulls node arguments and edges out of the description
 * with regexes and runs the nodes itself in dependency order; the other tests inspect the text,
 * the node objects or the files that toString writes.
 */
package alvero.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alvero.ga.Domain;
import alvero.ga.Policy;
import alvero.ga.examples.tsp.PermutationChromosome;
import alvero.ga.examples.tsp.TSPDomain;
import alvero.ga.impl.EliteSelector;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IslandDagTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs a class in its own JVM in the temporary folder, as grow.sh runs a node. */
    void run(List<String> classAndArgs) throws Exception {
        // Uses the running JVM's own java binary and class path, so the child sees the same
        // classes as the test.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path")));
        cmd.addAll(classAndArgs);
        // The working directory makes arguments such as policy1.dat resolve inside the temporary
        // folder; sending both streams to node.log keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true)
                .redirectOutput(new File(tmp.getRoot(), "node.log")).start();
        assertEquals(classAndArgs + " exits normally", 0, p.waitFor());
    }

    static Domain<?> domain(File f) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return (Domain<?>) in.readObject();
        }
    }

    /**
     * Each "{A, B}" pair becomes "A B", in the order found; the scheduling loop below reads it as
     * B waiting for A.
     */
    static List<String> dependencies(String jdl) {
        List<String> deps = new ArrayList<String>();
        Matcher m = Pattern.compile("\\{(\\w+), (\\w+)\\}").matcher(jdl);
        while (m.find())
            deps.add(m.group(1) + " " + m.group(2));
        return deps;
    }

    @Test
    public void testDagRunsToCollectedDomain() throws Exception {
        run(Collections.singletonList("alvero.grid.Test"));
        String jdl = new String(Files.readAllBytes(new File(tmp.getRoot(), "test.jdl").toPath()));

        Map<String, String> arguments = new LinkedHashMap<String, String>();
        // DOTALL lets the lazy .*? cross lines, so each node name is paired with the first
        // Arguments value inside its own description block.
        Matcher m = Pattern.compile("(\\w+) = \\[\ndescription = \\[\n.*?Arguments = \"(.*?)\";", Pattern.DOTALL).matcher(jdl);
        while (m.find())
            arguments.put(m.group(1), m.group(2).trim());
        assertEquals(13, arguments.size());

        // run each node once all the nodes it depends on have run
        List<String> deps = dependencies(jdl);
        List<String> done = new ArrayList<String>();
        // A node runs once no edge into it has a parent still pending; if some node never became
        // ready this loop would not end, so every parent must be among the parsed nodes and the
        // edges must form no cycle.
        while (done.size() < arguments.size()) {
            for (String node : arguments.keySet()) {
                boolean ready = !done.contains(node);
                for (String dep : deps)
                    ready &= !dep.endsWith(" " + node) || done.contains(dep.split(" ")[0]);
                if (ready) {
                    run(Arrays.asList(arguments.get(node).split(" ")));
                    done.add(node);
                }
            }
        }

        int islandChromosomes = 0;
        // The Collector's domain must hold exactly as many chromosomes as the four islands' final
        // evolved domains together.
        for (int i = 1; i <= 4; i++)
            islandChromosomes += domain(new File(tmp.getRoot(), "domain" + i + "_2ev.dat")).getPopulation().size();
        Domain<?> collected = domain(new File(tmp.getRoot(), "domain.dat"));
        assertEquals(islandChromosomes, collected.getPopulation().size());
    }

    JobGraph<PermutationChromosome> graph(int islands, int epochs, int width) {
        TSPDomain tsp = new TSPDomain(5, 4);
        Policy<PermutationChromosome> policy = new Policy<PermutationChromosome>();
        policy.addSelector(new EliteSelector(1), Policy.SelectorSource.operated);
        JobGraph<PermutationChromosome> graph = new JobGraph<PermutationChromosome>(islands,
                Collections.nCopies(islands, tsp), Collections.nCopies(islands, policy), epochs, 2, width);
        graph.setExecutable("grow.sh");
        graph.setOutputDir(tmp.getRoot().getPath());
        return graph;
    }

    @Test
    public void epochsAreWiredThroughMigrators() {
        // With one epoch each Breader feeds the Collector directly, and toString also writes every
        // island's domain and policy file.
        String one = graph(2, 1, 1).toString();
        assertEquals(Arrays.asList("Breader1_1 Collector", "Breader2_1 Collector"), dependencies(one));
        assertFalse(one.contains("Migrator"));
        assertTrue(new File(tmp.getRoot(), "domain2_1.dat").exists());
        assertTrue(new File(tmp.getRoot(), "policy2.dat").exists());

        List<String> three = dependencies(graph(2, 3, 1).toString());
        assertTrue(three.containsAll(Arrays.asList("Breader1_1 Migrator1_1", "Migrator1_1 Breader1_2",
                "Breader1_2 Migrator1_2", "Migrator1_2 Breader1_3", "Breader1_3 Collector")));
        assertEquals("each edge once", new HashSet<String>(three).size(), three.size());
        // Island 1's five edges asserted above, repeated for island 2, give ten; the HashSet check
        // rules out duplicates making up the count.
        assertEquals(10, three.size());

        JobGraph<PermutationChromosome> generated = graph(2, 1, 1);
        generated.generateGraph();
        // Building the graph before toString must not add its nodes a second time.
        assertEquals("built once", 2, dependencies(generated.toString()).size());
    }

    @Test
    public void migratorKeepsTheIslandsOwnDomain() throws Exception {
        Policy<PermutationChromosome> policy = new Policy<PermutationChromosome>();
        policy.addSelector(new EliteSelector(1), Policy.SelectorSource.operated);
        // The islands get different domains, so the maxSize asserted below tells island 2's own
        // domain from island 1's.
        JobGraph<PermutationChromosome> graph = new JobGraph<PermutationChromosome>(2,
                Arrays.asList(new TSPDomain(5, 4), new TSPDomain(5, 6)), Collections.nCopies(2, policy), 2, 2, 2);
        graph.setOutputDir(tmp.getRoot().getPath());
        // Called only for its side effect of writing the epoch-1 domain and policy files.
        graph.toString();
        for (int i = 1; i <= 2; i++)
            Files.copy(new File(tmp.getRoot(), "domain" + i + "_1.dat").toPath(), new File(tmp.getRoot(), "domain" + i + "_1ev.dat").toPath());
        run(Arrays.asList("alvero.grid.Migrator", "2", "policy2.dat", "domain1_1ev.dat", "domain2_1ev.dat"));
        assertEquals(6, domain(new File(tmp.getRoot(), "domain2_2.dat")).getPopulation().maxSize());
    }

    @Test
    public void edgeMigratorKeepsNullSlots() {
        JobGraph<PermutationChromosome> graph = graph(4, 2, 3);
        String jdl = graph.toString();
        MigratorNode first = graph.migrators.get(0).get(0);
        // With width 3 on four islands, island 1's five input slots start with two nulls; the
        // arguments below list only the three real inputs.
        assertEquals(Arrays.asList(null, null, graph.breaders.get(0).get(0), graph.breaders.get(0).get(1), graph.breaders.get(0).get(2)),
                first.inputNodes);
        assertEquals("\"alvero.grid.Migrator 3 policy1.dat domain1_1ev.dat domain2_1ev.dat domain3_1ev.dat \"", first.getArguments());
        // Island 4's migrator is clipped at the other end and takes islands 2 to 4.
        assertTrue(jdl.contains("Arguments = \"alvero.grid.Migrator 3 policy4.dat domain2_1ev.dat domain3_1ev.dat domain4_1ev.dat \";"));
        assertEquals("\"alvero.grid.Breader 2 policy1.dat domain1_2.dat\"", graph.breaders.get(1).get(0).getArguments());
        List<String> deps = dependencies(jdl);
        assertEquals("each edge once", new HashSet<String>(deps).size(), deps.size());
    }

    @Test
    public void settingsOfTheDescription() {
        JobGraph<PermutationChromosome> graph = graph(1, 1, 1);
        // The AssertionError is not an IllegalArgumentException, so it escapes the catch and fails
        // the test when a negative count is accepted.
        for (Runnable negative : Arrays.<Runnable>asList(() -> graph.setDefaultNodeRetryCount(-1),
                () -> graph.setDefaultNodeShallowRetryCount(-1))) {
            try {
                negative.run();
                throw new AssertionError("negative retry count accepted");
            } catch (IllegalArgumentException expected) {
            }
        }
        assertTrue(graph.getRequirements().contains("\"VO-seegrid-grow-0.1\""));
        graph.setVersion("0.3");
        assertTrue(graph.toString().contains("Member(\"VO-seegrid-grow-0.3\","));
    }
}
