package alvero.ga.examples.tsp;

import alvero.ga.FitnessFunction;

public class TSPFitnessFunction extends FitnessFunction<PermutationChromosome, TSPDomain> {
    public double setFitnessValue(PermutationChromosome chromosome) {
        // Traveling distance will be inversed of this
        double value = 0;
        // for all No 1 ... (n-1) cities, add the distance from i to i+1
        for (int i=0; i<chromosome.size()-1; i++)
            value = value + domain.getDistance(chromosome.getGene(i).getAllele(0).intValue(), chromosome.getGene(i+1).getAllele(0).intValue());
        // add the distance from last to first
        value = value + domain.getDistance(chromosome.getGene(chromosome.size()-1).getAllele(0).intValue(), chromosome.getGene(0).getAllele(0).intValue());
        // inverse
        value=1.0/value;
        // store as fitness value of chromosome
        chromosome.fitnessValue = value;
        return value;
    }
}
