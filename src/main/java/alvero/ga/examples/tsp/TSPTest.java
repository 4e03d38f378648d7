/*
 * Runs the travelling-salesman example on 20 ring cities with 100 chromosomes, calling evolve with
 * 10. The policy uses linear rank selection, permutation crossover at 0.8, swap mutation at 0.01,
 * and elite selectors on both the original and the operated populations.
 */
package alvero.ga.examples.tsp;

import alvero.ga.Evolver;
import alvero.ga.Policy;
import alvero.ga.impl.EliteSelector;
import alvero.ga.impl.LinearRankSelector;

public class TSPTest {
    public static void main(String[] args) {
        double[][] distance= {{0,1,2,2,1},{1,0,1,2,2},{2,1,0,1,2},{2,2,1,0,1},{1,2,2,1,0}};
        TSPDomain tsp = new TSPDomain(20, 100);
        Policy<PermutationChromosome> policy = new Policy<PermutationChromosome>();
        // set selector for the first/only line
        policy.setLineSelector(0, new LinearRankSelector(100, 10, 5));
        // add operator into the first/only line's list
        policy.addOperator(0, new PermutationCrossoverOperator(0.8));
        policy.addOperator(0, new SwapMutateOperator(0.01));
        // add elite selectors for the original and operated populations
        policy.addSelector(new EliteSelector(1), Policy.SelectorSource.original);
        policy.addSelector(new EliteSelector(20), Policy.SelectorSource.operated);

        TSPFitnessFunction ff = new TSPFitnessFunction();
        // The fitness function reads costs through its domain, so both links are set before the
        // Evolver is built.
        tsp.setFF(ff);
        ff.setDomain(tsp);
        Evolver<PermutationChromosome> ev = new Evolver<PermutationChromosome>(policy, tsp);
        ev.evolve(10);
    }
}
