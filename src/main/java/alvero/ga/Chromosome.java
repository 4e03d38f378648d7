package alvero.ga;

import java.io.Serializable;

/**
 * Abstract representation of a chromosome.  Each chromosome has a length and
 * allows indexing (and index-based access is an integral part of evolutionary
 * computation).  Interface inherits Cloneable because each Chromosome clone
 * should be accompanied by concise independent clones of all contained
 * structures.  This abstraction assumes a chromosome is composed of entirely
 * independent genes (see <tt>Gene</tt>) and attempts to satisfy the abstraction
 * of a chromosome.
 *
 */
public abstract class Chromosome<T extends Gene> implements Iterable<T>, Cloneable, Serializable {

    /**
     * Starts as NO_VALUE, meaning not yet evaluated; toString prints "?" for it and
     * ChromosomeComparator refuses to compare two chromosomes that both hold it.
     */
    public double fitnessValue = FitnessFunction.NO_VALUE;

    /**
     * Gets the gene.
     *
     * @param i index of the gene
     */
    public abstract T getGene(int i);

    /**
     * Gets the internal gene representation.
     */
    public abstract T[] getGenes();

    /**
     * Sets the gene.
     *
     * @param index
     *            gene index (zero-based)
     * @param gene
     */
    public abstract void setGene(T gene, int index);

    /**
     * Sets the genes.
     */
    public abstract void setGenes(T[] genes);

    /**
     * Gets the number of genes in chromosome
     */
    public abstract int size();

    /**
     * Fills the chromosome randomly
     *
     * @param noAlleles
     */
    public abstract Chromosome<T> fillRandomly(int noAlleles);

    /**
     * returns a shallow clone of the chromosome, or null if cloning fails
     */
    public Chromosome<T> clone() {
        try {
            // Object.clone copies fields one by one, so any gene array or list a subclass keeps is
            // shared between the clone and this chromosome.
            return (Chromosome<T>) super.clone();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns a new copy of a segment in range <tt>[start, end]</tt>
     *
     * @param start index to start at, inclusive
     * @param end index to stop at, inclusive
     */
    public abstract Chromosome<T> copy(int start, int end);

    /**
     * Appends genes and increases the size of the chromosome.  WARNING: this
     * operation can be expensive as it depends on the underlying chromosome
     * data representation.
     */
    public abstract void appendGenes(T[] genes);

    /**
     * returns a string representation
     */
    public String toString() {
        // Expects at least one gene. The last gene is appended on its own so it ends with ">"
        // rather than a trailing comma.
        StringBuffer buf = new StringBuffer();
        buf.append("<");
        for (int i = 0; i < size() - 1; i++) {
            buf.append(getGene(i).toString() + ", ");
        }
        buf.append(getGene(size() - 1).toString() + ">");

        String value = "";
        if (fitnessValue != FitnessFunction.NO_VALUE)
            value = String.valueOf(fitnessValue);
        else
            value = "?";
        buf.append(" : " + value);
        return buf.toString();
    }
}
