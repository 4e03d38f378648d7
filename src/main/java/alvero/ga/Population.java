/*
 * Holds an ordered list of chromosomes and offers list-style access, copying constructors, array
 * conversion, reflective random generation and a printable form. maxSize is set only by the int
 * constructor, and neither add nor addAll checks it. The copying constructors copy the list but
 * share the chromosome objects with their source.
 */
package alvero.ga;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Generic population.  Allows the generation of random populations (when
 * provided a chromosome class), adding/appending, resizing.
 *
 */
public class Population<T extends Chromosome> implements Iterable<T>, Serializable {

    private boolean fixedSize = true;
    /**
     * Recorded only by the int constructor; the other constructors leave it at 0.
     */
    private int maxSize = 0;
    private List<T> chromosomes = null;

    public Population(int size) {
        this.maxSize = size;
        this.chromosomes = new ArrayList<T>(size);
    }

    public Population(T[] chromosomes) {
        this.chromosomes = new ArrayList<T>(chromosomes.length);

        for (T chromosome : chromosomes)
            this.chromosomes.add(chromosome);
    }

    public Population(List<T> chromosomes) {
        this.chromosomes = new ArrayList<T>(chromosomes);
    }

    @SuppressWarnings("unchecked")
    public Population(Population<? extends T> population) {
        this.chromosomes = new ArrayList<T>(population.chromosomes);
    }

    public List<T> getChromosomes() {
        // Returns the live list, so a caller that sorts it reorders this population directly.
        return chromosomes;
    }

    public void add(int index, T element) {
        chromosomes.add(index, element);
    }

    public boolean add(T o) {
        return chromosomes.add(o);
    }

    @SuppressWarnings("unchecked")
    public boolean addAll(Population<? extends T> population) {
        // Appends references to the other population's chromosomes, not copies of them.
        return chromosomes.addAll(population.chromosomes);
    }

    public T get(int index) {
        return chromosomes.get(index);
    }

    public T set(int index, T element) {
        return chromosomes.set(index, element);
    }

    public T remove(int index) {
        return chromosomes.remove(index);
    }

    public boolean remove(T o) {
        return chromosomes.remove(o);
    }

    @SuppressWarnings("unchecked")
    public T[] toArray() {
        // The array's runtime type is the closest class that all the chromosomes share, or
        // Chromosome[] when the population is empty.
        Class<?> type = chromosomes.isEmpty() ? Chromosome.class : chromosomes.get(0).getClass();
        // For example, with one SubA and one SubB that both extend Base, type starts as SubA,
        // climbs to Base when SubB fails isInstance, and the result is a Base[].
        for (T chromosome : chromosomes)
            while (!type.isInstance(chromosome))
                type = type.getSuperclass();
        return chromosomes.toArray((T[]) Array.newInstance(type, chromosomes.size()));
    }

    public int maxSize() {
        return maxSize;
    }

    public int size() {
        return chromosomes.size();
    }

    /**
     * will return a random population, or no population if any error occurs
     */
    public static <S extends Chromosome> Population<S> generateRandom(Class<S> c, int noChromosomes, int noGenes, int noAllels) {
        Population<S> pop;
        try {
            pop = new Population<S>(noChromosomes);
            // Each chromosome is built through the class's public constructor taking one int, the
            // gene count, and is then filled with noAlleles. Any reflective or filling failure
            // returns null rather than a partial population.
            for (int i = 1; i <= noChromosomes; i++) {
                ((Population) pop).add(c.getConstructor(int.class).newInstance(noGenes).fillRandomly(noAllels));
            }
            return pop;
        } catch (Exception ex) {
            return null;
        }
    }

    /* Replaces the chromosome list with an empty one sized to the current size, or maxSize when empty. */
    public void fillRandom() {
        int size = (size() == 0) ? maxSize : size();
        this.chromosomes = new ArrayList<T>(size);

        for (int i = 1; i <= size; i++) {
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("{\n");

        // Every chromosome except the last is followed by a comma, and the size check makes an
        // empty population print as the braces alone.
        for (int i = 0; i < size() - 1; i++) {
            buf.append(get(i).toString() + ", \n");
        }

        if (size() > 0)
            buf.append(get(size() - 1).toString() + "\n");

        buf.append("}");
        return buf.toString();
    }

    public Iterator<T> iterator() {
        return chromosomes.iterator();
    }
}
