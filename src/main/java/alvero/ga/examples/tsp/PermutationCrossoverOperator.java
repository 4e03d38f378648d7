/*
 * Walks the population in pairs (0,1), (2,3) and so on, and with the given probability applies a
 * one-point crossover that keeps both children valid permutations. Each child keeps its own
 * parent's genes up to the cut point. It then takes, in order, the other parent's genes after the
 * cut that are not already in that prefix. Any values still missing are added in ascending order.
 * Both children replace their parents in place, and each step is printed to standard output.
 */
package alvero.ga.examples.tsp;

import alvero.ga.GeneticOperator;
import alvero.ga.Population;
import alvero.ga.impl.PositiveIntegerGene;

import java.util.Random;

public class PermutationCrossoverOperator extends GeneticOperator<PermutationChromosome> {
    private double probability = 0;
    /**
     * A single Random shared by all instances of this operator.
     */
    static Random rand=new Random();
    public PermutationCrossoverOperator(double probability) {
        this.probability = probability;
    }
    public double getProbability() {
        return probability;
    }
    public <T extends PermutationChromosome>  void operate(Population<T> population) {
        // Stepping by two leaves the last chromosome of an odd-sized population without a partner.
        for (int i=0; i<population.size()-1; i+=2) {
            int no1 = i;
            int no2 = i+1;
            T ch1 = population.get(no1);
            T ch2 = population.get(no2);

            // A pair is crossed only when the draw is at or below probability, so 0.8 crosses
            // about four pairs in five.
            if (rand.nextDouble() > probability)
                continue;
            int crossPoint;
            // The cut point lies in 0..size-2, so at least one gene follows it. A chromosome of
            // length 1 makes nextInt throw, which stops the whole pass.
            try {
                crossPoint = rand.nextInt(ch1.size()-1);
            } catch (Exception ex) {
                break;
            }
            System.out.println("Crossing over at point "+crossPoint + " :\n" + ch1 + "\n" + ch2);
            // The clones receive the new genes while ch1 and ch2 are still read unchanged. The
            // clones' prefixes already equal the parents' prefixes.
            T ch1cp = (T)(ch1.clone());
            T ch2cp = (T)(ch2.clone());
            // Marks which values each child already holds, indexed by allele value, so alleles
            // must lie in 0..size-1.
            boolean[] ch1b = new boolean[ch1.size()];
            boolean[] ch2b = new boolean[ch2.size()];
            for (int j=0; j<=crossPoint; j++)
                ch1b[ch1.getGene(j).getAllele(0).intValue()] = true;
            // For example, with ch1=[0,1,2,3], ch2=[2,3,0,1] and cut 0, the prefix is {0}. From
            // ch2's tail 3 and 1 are inserted and 0 is skipped, and the missing 2 is appended,
            // giving [0,3,1,2].
            int insertPos=crossPoint+1;
            for (int j=crossPoint+1; j<ch2.size(); j++) {
                int gene = ch2.getGene(j).getAllele(0).intValue();
                boolean found = false;
                for (int k=0; k<=crossPoint; k++)
                    if (ch1.getGene(k).getAllele(0).equals(Integer.valueOf(gene))) {
                        found = true;
                        break;
                    }
                if (!found) {
                    ch1cp.setGene(new PositiveIntegerGene(new Integer[]{Integer.valueOf(gene)}), insertPos);
                    insertPos++;
                    ch1b[gene] = true;
                }
            }
            // Values found neither in the prefix nor in the other parent's tail are appended in
            // ascending order until the child is full.
            for (int j=0; j<ch1b.length; j++)
                if (!ch1b[j]) {
                    ch1cp.setGene(new PositiveIntegerGene(new Integer[]{Integer.valueOf(j)}), insertPos);
                    insertPos++;
                }

            // The same procedure with the parents' roles swapped builds the second child.
            for (int j=0; j<=crossPoint; j++)
                ch2b[ch2.getGene(j).getAllele(0).intValue()] = true;
            int insertPos1=crossPoint+1;
            for (int j=crossPoint+1; j<ch1.size(); j++) {
                int gene = ch1.getGene(j).getAllele(0).intValue();
                boolean found = false;
                for (int k=0; k<=crossPoint; k++)
                    if (ch2.getGene(k).getAllele(0).equals(Integer.valueOf(gene))) {
                        found = true;
                        break;
                    }
                if (!found) {
                    ch2cp.setGene(new PositiveIntegerGene(new Integer[]{Integer.valueOf(gene)}), insertPos1);
                    insertPos1++;
                    ch2b[gene] = true;
                }
            }
            for (int j=0; j<ch2b.length; j++)
                if (!ch2b[j]) {
                    ch2cp.setGene(new PositiveIntegerGene(new Integer[]{Integer.valueOf(j)}), insertPos1);
                    insertPos1++;
                }

            System.out.println("Result is : \n" + ch1cp + "\n" + ch2cp);
            population.set(no1, ch1cp);
            population.set(no2, ch2cp);
        }
    }
}
