/*
 * A chromosome whose genes each hold one integer allele and together form a permutation of 0..n-1,
 * so each city index appears exactly once. Storage and copying come from
 * PositiveIntegerChromosome; only random filling is replaced, with a shuffle.
 */
package alvero.ga.examples.tsp;

import alvero.ga.Chromosome;
import alvero.ga.impl.ArrayChromosome;
import alvero.ga.impl.PositiveIntegerChromosome;
import alvero.ga.impl.PositiveIntegerGene;

import java.util.Random;

public class PermutationChromosome extends PositiveIntegerChromosome {
    public PermutationChromosome(ArrayChromosome<? extends PositiveIntegerGene> chromosome) {
        super(chromosome);
    }
    public PermutationChromosome(Chromosome<? extends PositiveIntegerGene> chromosome) {
        super(chromosome);
    }
    public PermutationChromosome(int size) {
        super(size);
    }
    public PermutationChromosome(PositiveIntegerGene[] genes) {
        super(genes);
    }

    /**
     * Each step draws a random slot among the max values still unused, takes its value and moves
     * the last unused value into that slot, so no value repeats. For example, with n=3 and
     * all={0,1,2}, drawing pos=1 gives gene 1, and all becomes {0,2,...} with max=2. Each gene
     * holds a single allele.
     */
    public PositiveIntegerChromosome fillRandomly(int noAllels) {
        Random rand = new Random();
        int n = size();
        int[] all = new int[n];
        for (int i=0; i<n; i++)
            all[i] = i;
        int max = n;
        for (int i=0; i<n; i++) {
            int pos = rand.nextInt(max);
            max--;
            int value = all[pos];
            all[pos] = all[max];
            setGene(new PositiveIntegerGene(new Integer[]{Integer.valueOf(value)}), i);
        }
        return this;
    }
}
