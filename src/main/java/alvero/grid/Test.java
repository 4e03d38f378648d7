/*
 * Builds a sample job from one TSP domain and one policy, both shared by four islands, prints its
 * description and writes the same text to test.jdl in the current folder.
 */
package alvero.grid;

import alvero.ga.Policy;
import alvero.ga.examples.tsp.PermutationChromosome;
import alvero.ga.examples.tsp.PermutationCrossoverOperator;
import alvero.ga.examples.tsp.SwapMutateOperator;
import alvero.ga.examples.tsp.TSPDomain;
import alvero.ga.examples.tsp.TSPFitnessFunction;
import alvero.ga.impl.EliteSelector;
import alvero.ga.impl.TournamentSelector;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class Test {
    public static void main(String[] args) throws Exception {
        TSPDomain tsp = new TSPDomain(10, 50);
        Policy<PermutationChromosome> policy = new Policy<PermutationChromosome>();

        policy.setLineSelector(0, new TournamentSelector(100, 3));
        policy.addOperator(0, new PermutationCrossoverOperator(0.8));
        policy.addOperator(0, new SwapMutateOperator(0.05));
        policy.addSelector(new EliteSelector(1), Policy.SelectorSource.original);
        policy.addSelector(new EliteSelector(20), Policy.SelectorSource.operated);
        TSPFitnessFunction ff = new TSPFitnessFunction();
        tsp.setFF(ff);
        ff.setDomain(tsp);
        List<TSPDomain> domains = new ArrayList<TSPDomain>();
        domains.add(tsp);
        domains.add(tsp);
        domains.add(tsp);
        domains.add(tsp);
        List<Policy<PermutationChromosome>> policies = new ArrayList<Policy<PermutationChromosome>>();
        policies.add(policy);
        policies.add(policy);
        policies.add(policy);
        policies.add(policy);


        // Arguments are islands, domains, policies, epochs, seasons and migration width: 4 islands
        // and 2 epochs give 8 breeder nodes, one row of 4 migrators and a collector.
        JobGraph<PermutationChromosome> sampleJob = new JobGraph<PermutationChromosome>(4, domains, policies, 2, 8, 2);
        sampleJob.setExecutable("grow.sh");
        // Rebuilds the requirements so they name version 0.2.
        sampleJob.setVersion("0.2");
        sampleJob.setDefaultNodeRetryCount(3);
        sampleJob.setDefaultNodeShallowRetryCount(4);
        // The first toString builds the graph and writes domain1_1.dat to domain4_1.dat and
        // policy1.dat to policy4.dat; the second call below reuses that graph.
        System.out.println(sampleJob);
        FileWriter out = new FileWriter("test.jdl");
        out.write(sampleJob.toString());
        out.close();
    }

}
