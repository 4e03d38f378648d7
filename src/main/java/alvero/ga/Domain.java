/*
 * Bundles the population under evolution with the fitness function that scores its chromosomes and
 * an optional constraint checker, so they can be passed around as one object. The shorter
 * constructors leave the remaining fields null, to be filled later through the setters, and each
 * getter returns the stored reference as is.
 */
package alvero.ga;

import java.io.Serializable;

/**
 * Allows a user to define their own constraints and fitnessfunction.
 *
 */
public class Domain<T extends Chromosome> implements Serializable {

    private Population<T> population;
    /**
     * The wildcards let a fitness function or checker written for a supertype of T serve this
     * domain.
     */
    private FitnessFunction<? super T, ? extends Domain<? super T>> ff;
    private ConstraintChecker<? super T> checker;

    public Domain() {
    }

    public Domain(Population<T> pop) {
        // The fitness function and checker stay null until they are set.
        this.population = pop;
    }

    /**
     * constructor
     *
     * @param pop
     * @param ff
     */
    public Domain(Population<T> pop, FitnessFunction<? super T, ? extends Domain<? super T>> ff) {
        this.population = pop;
        this.ff = ff;
    }

    /**
     * constructor
     *
     * @param pop
     * @param ff
     * @param check
     */
    public Domain(Population<T> pop, FitnessFunction<? super T, ? extends Domain<? super T>> ff,
            ConstraintChecker<T> check) {
        this.population = pop;
        this.ff = ff;
        this.checker = check;
    }

    /**
     *
     * @return population
     */
    public Population<T> getPopulation() {
        return population;
    }

    public void setPopulation(Population<T> pop) {
        this.population = pop;
    }

    /**
     *
     * @return fitness function
     */
    public FitnessFunction<? super T, ? extends Domain<? super T>> getFF() {
        return ff;
    }

    public void setFF(FitnessFunction<? super T, ? extends Domain<? super T>> ff) {
        this.ff = ff;
    }

    /**
     *
     * @return constraint checker
     */
    public ConstraintChecker<? super T> getCC() {
        return checker;
    }
    
    public void setCC(ConstraintChecker<? super T> cc) {
        this.checker = cc;
    }
}
