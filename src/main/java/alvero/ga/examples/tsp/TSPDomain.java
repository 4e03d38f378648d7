/*
 * Holds the city-to-city cost matrix and the initial random population of permutation chromosomes.
 * TSPFitnessFunction reads costs through getDistance. One constructor builds evenly spaced cities
 * on a ring, and the other uses a supplied matrix.
 */
package alvero.ga.examples.tsp;

import alvero.ga.Domain;
import alvero.ga.Population;

public class TSPDomain extends Domain<PermutationChromosome> {
    /**
     * distance[i][j] is the cost of travelling from city i to city j. Symmetry is not enforced.
     */
    private double[][] distance;
    private int populationSize;

    /**
     * With numCities=20, the pair i=0, j=15 differs by 15, which exceeds 10, so the cost is
     * 20-15=5. The pair 0 and 10 costs 10.
     */
    public TSPDomain(int numCities, int populationSize) {
        distance = new double[numCities][numCities];
        this.populationSize = populationSize;
        Population<PermutationChromosome> pop = Population.generateRandom(PermutationChromosome.class, populationSize, numCities, 1);
        setPopulation(pop);

        // cities lie on a ring: distance is the shorter way around
        for (int i=0; i<numCities; i++)
            for (int j=0; j<numCities; j++)
                if (Math.abs(i-j) <= numCities/2)
                    distance[i][j]=Math.abs(i-j);
                else
                    distance[i][j]=numCities-Math.abs(i-j);
        printDistance();
    }
    /**
     * The caller's matrix is stored by reference, so later setDistance calls change that same
     * array. Its length sets the chromosome size.
     */
    public TSPDomain(double[][] distance, int populationSize) {
        this.distance = distance;
        this.populationSize = populationSize;
        Population<PermutationChromosome> pop = Population.generateRandom(PermutationChromosome.class, populationSize, distance.length, 1);
        setPopulation(pop);
        System.out.println(pop);
    }
    /**
     * Only the start-to-end direction is set; the reverse cost is left as it was.
     */
    public void setDistance(int start, int end, double cost) {
        if (start<0 || start>=distance.length)
            throw new IllegalArgumentException("start city index does not exist");
        if (end<0 || end>=distance.length)
            throw new IllegalArgumentException("end city index does not exist");
        if (cost<0)
            throw new IllegalArgumentException("cost can not be negative");
        distance[start][end] = cost;
    }
    public double getDistance(int start, int end) {
        return distance[start][end];
    }
    /**
     * Prints one matrix row per line, values separated by spaces.
     */
    public void printDistance() {
        for ( double[] row:distance ) {
            for ( double dis:row )
                System.out.print(dis + " ");
            System.out.println();
        }
    }
}
