package alvero.ga;

import java.io.Serializable;

/**
 * FitnessFunction abstraction used to measure the performance of a
 * <tt>Chromosome</tt> given a <tt>Domain</tt>.
 *
 */
public abstract class FitnessFunction<T extends Chromosome, S extends Domain<T>> implements Serializable {

    /**
     * Sentinel for "not evaluated". A computed fitness of exactly -1 cannot be told apart from it.
     * Evolver ignores the value setFitnessValue returns, so the call itself must update
     * fitnessValue.
     */
    public static final double NO_VALUE = -1;

    protected S domain;

    public S getDomain() {
        return domain;
    }

    public void setDomain(S domain) {
        this.domain = domain;
    }

    /**
     * Gets the fitness value given
     *
     * @param chromosome
     */
    public abstract double setFitnessValue(T chromosome);
}
