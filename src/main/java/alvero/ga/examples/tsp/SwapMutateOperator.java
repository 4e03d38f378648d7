/*
 * Applies swap mutation. The number of swaps is probability times the total gene count, and each
 * swap exchanges two loci inside one randomly chosen chromosome, so a permutation stays a
 * permutation.
 */
package alvero.ga.examples.tsp;

import alvero.ga.Chromosome;
import alvero.ga.Gene;
import alvero.ga.GeneticOperator;
import alvero.ga.Population;

import java.util.Random;

public class SwapMutateOperator extends GeneticOperator<Chromosome> {
    private double probability = 0;
    static Random rand=new Random();
    public SwapMutateOperator(double probabiltity) {
        this.probability = probabiltity;
    }
    public double getProbability() {
        return probability;
    }
    public <T extends Chromosome>  void operate(Population<T> population) {
        // The first chromosome's size is used as the length of every chromosome.
        int totalGenes = population.size()*population.get(0).size();
        // For example, 100 chromosomes of 20 genes at 0.01 gives 20 swaps. The cast truncates, so
        // a product below 1 gives none.
        int genesToMutate = (int)(probability*totalGenes);
        for (int i=1; i<=genesToMutate; i++) {
            // A flat index is split into chromosome and locus. With 20 genes per chromosome, no=45
            // gives chromosome 2, locus 5.
            int no = rand.nextInt(totalGenes);
            int chNo = no/population.get(0).size();
            int geneNo = no % population.get(0).size();
            int gene1No = rand.nextInt(population.get(0).size());
            T ch = population.get(chNo);
            Gene g = ch.getGene(geneNo);
            Gene g1 = ch.getGene(gene1No);
            System.out.println("Mutating   chromosome : " + ch + " - swaping " + g + " with " + g1);
            // Both genes are read before either is written. When geneNo equals gene1No the
            // chromosome is unchanged.
            ch.setGene(g1, geneNo);
            ch.setGene(g, gene1No);
            System.out.println("Mutated chromosome is : " + ch);
        }
        System.out.println();
    }
}
