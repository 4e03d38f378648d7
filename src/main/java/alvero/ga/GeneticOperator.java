package alvero.ga;

import java.io.Serializable;

/**
 * Abstract representation of a genetic operator.
 *
 */
public abstract class GeneticOperator<T extends Chromosome> implements Serializable {

    /**
     * Works on the population in place; Evolver reads that same population afterwards.
     */
    public abstract <S extends T> void operate(Population<S> population);
}
