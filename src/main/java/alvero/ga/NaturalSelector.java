package alvero.ga;

import java.io.Serializable;

/**
 * natural selectors, in general, select (filter) a collection of chromosomes
 * ("select" the fittest, the winning chromosome, etc...) some deterministic
 * criteria. a selector can also be recho-ed...
 *
 */
public abstract class NaturalSelector<T extends Chromosome> implements Serializable {

    /**
     * Configured as a percentage. Evolver overwrites it with an absolute chromosome count before
     * the first generation and passes it as the select amount.
     */
    protected int percent = 0;

    /**
     * Selects a number of chromosomes from the original <tt>Population</tt>
     * argument based on the policy of the <tt>NaturalSelector</tt> into the
     * <tt>next</tt> <tt>Population</tt>.
     *
     * @param original
     * @param next
     * @param amount
     */
    public abstract <S extends T> void select(Population<S> original, Population<S> next, int amount);

    public NaturalSelector() {
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return this.percent;
    }
}
