/*
 * Checks the value rules of the integer genes and which gene classes each integer chromosome
 * accepts. Bounded genes hold values within static lower and upper bounds, and positive genes
 * refuse negatives but accept zero. Chromosome setters refuse genes of another class.
 */
package alvero.ga.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IntegerGenesTest {

    /**
     * Fails the test unless the action throws IllegalArgumentException; any other exception
     * propagates.
     */
    static void refused(Runnable r) {
        try {
            r.run();
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void boundedGeneKeepsItsBounds() {
        // The bounds are static and shared by every BoundedIntegerGene, so they are saved here and
        // restored in finally to leave other tests unaffected.
        int lower = BoundedIntegerGene.lowerBound, upper = BoundedIntegerGene.upperBound;
        BoundedIntegerGene.lowerBound = -10;
        BoundedIntegerGene.upperBound = 10;
        try {
            // Both ends, -10 and 10, are accepted, so the range is inclusive.
            BoundedIntegerGene gene = new BoundedIntegerGene(new Integer[] {-10, 10});
            refused(() -> gene.setAllele(11, 0));
            // The refused set leaves the stored allele unchanged.
            assertEquals(-10, (int) gene.getAllele(0));
            refused(() -> new BoundedIntegerGene(new Integer[] {-11}));
            // Over 200 random values, each must stay within the bounds set above.
            BoundedIntegerGene random = (BoundedIntegerGene) new BoundedIntegerGene(200).fillRandomly();
            for (Integer i : random)
                assertTrue(i >= -10 && i <= 10);
        } finally {
            BoundedIntegerGene.lowerBound = lower;
            BoundedIntegerGene.upperBound = upper;
        }
    }

    @Test
    public void positiveGeneRefusesNegatives() {
        PositiveIntegerGene gene = new PositiveIntegerGene(1);
        // setAllele takes the value first, then the index; zero counts as allowed.
        gene.setAllele(0, 0);
        refused(() -> gene.setAllele(-1, 0));
        refused(() -> new PositiveIntegerGene(new Integer[] {3, -1}));
        // The copy constructor from a plain IntegerGene checks its values too.
        refused(() -> new PositiveIntegerGene(new IntegerGene(new Integer[] {-5})));
    }

    @Test
    public void chromosomesTakeOnlyTheirOwnGeneClass() {
        PositiveIntegerChromosome positive = new PositiveIntegerChromosome(2).fillRandomly(1);
        refused(() -> positive.setGene(new IntegerGene(new Integer[] {1}), 0));
        // An IntegerGene[] array is refused here even though its only element is a
        // PositiveIntegerGene.
        refused(() -> positive.setGenes(new IntegerGene[] {new PositiveIntegerGene(new Integer[] {1})}));
        positive.appendGenes(new PositiveIntegerGene[] {new PositiveIntegerGene(new Integer[] {4})});
        // Two random genes plus the one appended make 3.
        assertEquals(3, positive.size());

        BoundedIntegerChromosome bounded = new BoundedIntegerChromosome(2).fillRandomly(1);
        refused(() -> bounded.setGene(new PositiveIntegerGene(new Integer[] {1}), 0));
        refused(() -> bounded.appendGenes(new IntegerGene[] {new BoundedIntegerGene(1)}));
        bounded.setGene(new BoundedIntegerGene(new Integer[] {7}), 1);
        assertEquals(7, (int) bounded.getGene(1).getAllele(0));
    }
}
