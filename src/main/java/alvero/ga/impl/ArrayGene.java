/*
 * A gene backed by an allele array, parallel to ArrayChromosome. Subclasses supply typed array
 * creation and random alleles. clone copies the array but reuses the allele objects.
 */
package alvero.ga.impl;

import alvero.ga.Gene;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class ArrayGene<T> extends Gene<T> {
	/**
	 * Package-private, so subclasses in this package such as BooleanGene can write alleles
	 * directly.
	 */
	T[] allels = null;
	public ArrayGene(int size) {
		if (size<=0)
			throw new IllegalArgumentException("Gene size must be positive");
		allels = getArray(size);
	}
	public ArrayGene(T[] allels) {
		this.allels = getArray(allels.length);
		System.arraycopy(allels, 0, this.allels, 0, allels.length);
	}
	/**
	 * Sized from gene.size() and then filled by iterating, so the gene must yield exactly that
	 * many alleles.
	 */
	public ArrayGene(Gene<T> gene) {
		this.allels = getArray(gene.size());
        int cursor=0;
        for (T allel: gene)
            this.allels[cursor++] = allel;
	}
	public ArrayGene(ArrayGene<T> gene) {
		this.allels = getArray(gene.allels.length);
		System.arraycopy(gene.allels, 0, this.allels, 0, gene.allels.length);
	}
	public T getAllele(int index) {
		return allels[index];
	}
	public void setAllele(T allele, int index) {
		allels[index] = allele;
	}
	public int size() {
		return allels.length;
	}
	/**
	 * Replaces every allele with a fresh randomAllel value and returns this for chaining.
	 */
	public ArrayGene<T> fillRandomly() {
		for (int i=0; i<allels.length; i++)
			allels[i] = randomAllel();
		return this;
	}
	protected abstract T randomAllel();
	protected abstract T[] getArray(int size);
	/**
	 * The clone gets its own array, so setAllele on it leaves this gene unchanged. Allele objects
	 * themselves are shared, which is harmless for immutable values such as Boolean.
	 */
	public ArrayGene<T> clone() {
		ArrayGene<T> ag = (ArrayGene<T>)super.clone();
		ag.allels = getArray(allels.length);
		for (int i=0; i<allels.length; i++)
			ag.allels[i] = allels[i];
		return ag;
	}
    public Iterator<T> iterator() {
        return new GeneIterator();
    }
    private class GeneIterator implements Iterator<T> {
        int cursor=0;
        int lastRet=-1;
        public boolean hasNext() {
            return (cursor != size());
        }
        /**
         * An index past the end becomes NoSuchElementException.
         */
        public T next() {
            try {
                T next = getAllele(cursor);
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
