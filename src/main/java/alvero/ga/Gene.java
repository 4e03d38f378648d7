/*
 * Base for a gene holding one or more indexed alleles of type T. Subclasses supply access,
 * mutation, size and random filling, and cloning and printing are built on those.
 */
package alvero.ga;

import java.io.Serializable;

/**
 * Abstract representation of a gene of a chromosome.
 *
 */
public abstract class Gene<T> implements Iterable<T>, Cloneable, Serializable {

    public abstract T getAllele(int index);

    public abstract void setAllele(T allele, int index);

    public abstract void mutate(int index);

    public abstract int size();

    @SuppressWarnings("unchecked")
    public Gene<T> clone() {
        try {
            // Object.clone copies fields only, so any array or object a subclass holds is shared
            // with the clone.
            return (Gene<T>) super.clone();
        } catch (Exception ex) {
            return null;
        }
    }

    public abstract Gene<T> fillRandomly();

    public String toString() {
        StringBuffer buf = new StringBuffer();

        // A single-allele gene prints as the bare allele, without brackets.
        if (size() == 1)
            return getAllele(0).toString();

        buf.append("[");

        for (int i = 0; i < size() - 1; i++) {
            buf.append(getAllele(i).toString() + ", ");
        }
        buf.append(getAllele(size() - 1).toString() + "]");

        return buf.toString();
    }
}
