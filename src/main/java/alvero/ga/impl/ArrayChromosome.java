/*
 * A chromosome backed by a gene array. Subclasses supply typed array creation (getArray) and
 * random gene creation (randomGene). The copy constructors share the source's gene objects, while
 * clone and copy clone each gene. Iteration walks the array by index, and removal is unsupported.
 */
package alvero.ga.impl;

import alvero.ga.Chromosome;
import alvero.ga.Gene;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class ArrayChromosome<T extends Gene> extends Chromosome<T> {
	/**
	 * Length is fixed except when appendGenes or setGenes replaces the whole array.
	 */
	protected T[] genes = null;
	public ArrayChromosome(int size) {
		if (size<=0)
			throw new IllegalArgumentException("Chromosome size must be positive");
		// A generic T[] cannot be created directly, so each subclass returns an array of its own
		// gene type.
		genes = getArray(size);
	}
	/**
	 * Copies only the references, so genes are shared with the given array. An empty array is
	 * accepted here, unlike size 0 in the other constructor.
	 */
	public ArrayChromosome(T[] genes) {
		this.genes = getArray(genes.length);
		System.arraycopy(genes, 0, this.genes, 0, genes.length);
	}
	public ArrayChromosome(Chromosome<? extends T> chromosome) {
		this.genes = getArray(chromosome.size());
        int cursor=0;
        for (T gene: chromosome)
            this.genes[cursor++] = gene;
	}
	public ArrayChromosome(ArrayChromosome<? extends T> chromosome) {
		this.genes = getArray(chromosome.genes.length);
		System.arraycopy(chromosome.genes, 0, this.genes, 0, chromosome.genes.length);
	}
	protected abstract T[] getArray(int size);
	public T getGene(int locus) {
		return genes[locus];
	}
    public T[] getGenes() {
        // Returns the internal array itself, so writes into it change this chromosome.
        return genes;
    }
    public void setGene(T gene, int locus) {
        genes[locus] = gene;
    }
	public void setGenes(T[] genes) {
		// Adopts the given array without copying it.
		this.genes = genes;
	}
	public int size() {
		return genes.length;
	}
	public ArrayChromosome<T> fillRandomly(int noAllels) {
		for (int i=0; i<genes.length; i++)
			genes[i] = randomGene(noAllels);
		return this;
	}
	protected abstract T randomGene(int noAllels);
	/**
	 * The copy from super.clone gets a fresh array of cloned genes, so changes to its genes do not
	 * reach this chromosome.
	 */
	public ArrayChromosome<T> clone() {
		ArrayChromosome<T> ac = (ArrayChromosome<T>)super.clone();
		ac.genes = getArray(genes.length);
		for (int i=0; i<genes.length; i++)
			ac.genes[i] = (T)(genes[i].clone());
		return ac;
	}
	/**
	 * Both ends are inclusive: copy(2,4) returns the 3 cloned genes from loci 2, 3 and 4, and
	 * equal indexes give one gene.
	 */
	public ArrayChromosome<T> copy(int startIndex, int endIndex) {
		if (startIndex > endIndex)
			throw new IllegalArgumentException("endIndex must be greater than startIndex");
		ArrayChromosome<T> ac = (ArrayChromosome<T>)super.clone();
		ac.genes = getArray(endIndex-startIndex+1);
		for (int i=0, j=startIndex; i<ac.genes.length; i++, j++)
			ac.genes[i] = (T)(genes[j].clone());
		return ac;
	}
    /**
     * Builds a larger array holding the old genes followed by app. The appended genes are
     * referenced, not cloned.
     */
    public void appendGenes(T[] app) {
        T[] newArray = getArray(genes.length+app.length);
        System.arraycopy(genes, 0, newArray, 0, genes.length);
        System.arraycopy(app, 0, newArray, genes.length, app.length);
        genes = newArray;
    }
    public Iterator<T> iterator() {
        return new ChromosomeIterator();
    }
    private class ChromosomeIterator implements Iterator<T> {
        int cursor=0;
        int lastRet=-1;
        public boolean hasNext() {
            return (cursor != size());
        }
        /**
         * An out-of-range index is reported as NoSuchElementException, as the Iterator contract
         * requires.
         */
        public T next() {
            try {
                T next = getGene(cursor);
                lastRet = cursor++;
                return next;
            } catch(IndexOutOfBoundsException ex) {
                throw new NoSuchElementException();
            }
        }
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
