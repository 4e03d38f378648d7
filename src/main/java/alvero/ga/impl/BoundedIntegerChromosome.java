/*
 * Specialises IntegerChromosome to BoundedIntegerGene. Getters narrow their return types. Setters
 * and appendGenes accept IntegerGene types, so they check at run time that the gene or array class
 * is exactly the bounded type, which also rejects subclasses.
 */
package alvero.ga.impl;

import alvero.ga.Chromosome;

public class BoundedIntegerChromosome extends IntegerChromosome {
    public BoundedIntegerChromosome(ArrayChromosome<? extends BoundedIntegerGene> chromosome) {
        super(chromosome);
    }
    public BoundedIntegerChromosome(Chromosome<? extends BoundedIntegerGene> chromosome) {
        super(chromosome);
    }
    public BoundedIntegerChromosome(int size) {
        super(size);
    }
    public BoundedIntegerChromosome(BoundedIntegerGene[] genes) {
        super(genes);
    }
    /**
     * An IntegerGene[] that holds only bounded genes is still rejected, because the array's own
     * class is compared.
     */
    public void appendGenes(IntegerGene[] app) {
        // must be exactly BoundedIntegerGene[]
        if (app.getClass() != BoundedIntegerGene[].class)
            throw new IllegalArgumentException();
        super.appendGenes(app);
    }
    public BoundedIntegerChromosome fillRandomly(int noAllels) {
        return (BoundedIntegerChromosome)super.fillRandomly(noAllels);
    }
    public BoundedIntegerGene getGene(int locus) {
        return (BoundedIntegerGene)super.getGene(locus);
    }
    public BoundedIntegerGene[] getGenes() {
        // The cast relies on the array's runtime type being BoundedIntegerGene[], which getArray
        // and the setGenes check provide.
        return (BoundedIntegerGene[])super.getGenes();
    }
    /**
     * Only the exact class passes; a subclass of BoundedIntegerGene throws
     * IllegalArgumentException.
     */
    public void setGene(IntegerGene gene, int locus) {
        // must be exactly BoundedIntegerGene
        if (gene.getClass() != BoundedIntegerGene.class)
            throw new IllegalArgumentException();
        super.setGene(gene, locus);
    }
    public void setGenes(IntegerGene[] genes) {
        // must be exactly BoundedIntegerGene[]
        if (genes.getClass() != BoundedIntegerGene[].class)
            throw new IllegalArgumentException();
        super.setGenes(genes);
    }
    public BoundedIntegerChromosome clone() {
        return (BoundedIntegerChromosome)super.clone();
    }
    public BoundedIntegerChromosome copy(int startIndex, int endIndex) {
        return (BoundedIntegerChromosome)super.copy(startIndex, endIndex);
    }
    /**
     * Arrays built by the inherited constructors, clone, copy and appendGenes come from here, so
     * they have runtime type BoundedIntegerGene[].
     */
    protected BoundedIntegerGene[] getArray(int size) {
        return new BoundedIntegerGene[size];
    }
    /**
     * Creates a gene of noAllels alleles, fills it randomly, and casts the result to the narrower
     * type.
     */
    protected BoundedIntegerGene randomGene(int noAllels) {
        return (BoundedIntegerGene)new BoundedIntegerGene(noAllels).fillRandomly();
    }

}
