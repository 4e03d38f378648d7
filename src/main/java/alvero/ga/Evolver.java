package alvero.ga;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Controls the Evolution of a <tt>Population</tt> for numerous generations
 * given a <tt>Policy</tt> and a <tt>Domain</tt>.
 *
 */
public class Evolver<T extends Chromosome> {

    /**
     * original is the current generation, operated gathers the output of all lines, all is
     * original plus operated, and next is filled by the final selectors.
     */
    Policy<T> policy;

    Domain<T> domain;

    Population<T> original;

    Population<T> operated;

    Population<T> all;

    Population<T> next;

    boolean isScaled = false;

    private ChromosomeComparator comp = new ChromosomeComparator();

    /**
     * Evaluates every chromosome of the domain population and sorts it ascending, so selectors see
     * fitness values from the first generation on.
     */
    public Evolver(Policy<T> policy, Domain<T> domain) {
        this.policy = policy;
        this.domain = domain;

        this.original = this.domain.getPopulation();

        Iterator<T> iter = original.iterator();
        while (iter.hasNext()) {
            T ch = iter.next();
            this.domain.getFF().setFitnessValue(ch);
        }

        // sort the original generation
        Collections.sort(this.original.getChromosomes(), this.comp);
    }

    /**
     * Gets the current population.
     *
     * @return current population
     */
    public Population<T> getPopulation() {
        return original;
    }

    /*
     * Evolves a given line given the policy
     */
    private void evolveLine(int line) {
        NaturalSelector<? super T> selector = policy.getLineSelector(line);
        List<GeneticOperator<? super T>> operators = policy.getOperators(line);

        // By now computePercent has turned the line selector's percent into an absolute chromosome
        // count.
        Population<T> linePopulation = new Population<T>(selector.percent);

        // apply selection
        selector.select(original, linePopulation, selector.percent);

        System.out.println("Line " + line + " - selector " + selector);
        System.out.println(linePopulation);

        // apply operators
        for (GeneticOperator<? super T> operator : operators) {
            operator.operate(linePopulation);

            System.out.println("After operator " + operator);
            System.out.println(linePopulation);
        }

        operated.addAll(linePopulation);
    }

    /*
     * Applies selectors to select next generation.
     */
    private void applyNaturalSelectors() {
        // Order matters: next takes picks from original first, then from operated, then from all.
        for (NaturalSelector<? super T> selector : policy.original) {
            selector.select(original, next, selector.percent);

            System.out.println("After selector " + selector);
            System.out.println(next);
        }

        for (NaturalSelector<? super T> selector : policy.operated) {
            selector.select(operated, next, selector.percent);

            System.out.println("After selector " + selector);
            System.out.println(next);
        }

        for (NaturalSelector<? super T> selector : policy.both) {
            selector.select(all, next, selector.percent);

            System.out.println("After selector " + selector);
            System.out.println(next);
        }
    }

    /*
     * After scaling, computes how many chromosomes each line operates on
     */
    private void computePercent() {
        for (int i = 0; i < policy.lines.size(); i++) {
            NaturalSelector<? super T> selector = policy.getLineSelector(i);
            // Converts a percentage into a count, truncated by the int cast. For example, 25
            // percent of 40 chromosomes gives 10. After this the field no longer holds a
            // percentage.
            selector.percent = (int) ((selector.percent / 100.0) * original.size());
        }
    }

    /*
     * Changes the percent values of all natural selectors in order to
     * normalize the population size to the <tt>original.size()</tt>.
     * Truncates the last selector as the result.
     */
    private void scalePercent() {
        // sum all percentages
        int sum = 0;
        for (NaturalSelector<? super T> selector : policy.original)
            sum += selector.percent;
        for (NaturalSelector<? super T> selector : policy.operated)
            sum += selector.percent;
        for (NaturalSelector<? super T> selector : policy.both)
            sum += selector.percent;
        // Scales the final selectors so that their amounts sum to original.size(), keeping the
        // generation size constant. At least one selector must exist in original, operated or
        // both.
        double factor = ((double) sum) / original.size();

        int size = 0;
        // scale to target size
        for (NaturalSelector<? super T> selector : policy.original) {
            // Compound assignment casts back to int, truncating toward zero. For example, 10, 10,
            // 10 with size 20 gives factor 1.5 and 6, 6, 6; delta 2 then makes the last 8.
            selector.percent /= factor;
            size += selector.percent;
        }

        for (NaturalSelector<? super T> selector : policy.operated) {
            selector.percent /= factor;
            size += selector.percent;
        }

        for (NaturalSelector<? super T> selector : policy.both) {
            selector.percent /= factor;
            size += selector.percent;
        }

        int delta = original.size() - size;

        // truncate or expand the last selector
        if (policy.both.size() > 0)
            policy.both.get(policy.both.size() - 1).percent += delta;
        else if (policy.operated.size() > 0)
            policy.operated.get(policy.operated.size() - 1).percent += delta;
        else
            policy.original.get(policy.original.size() - 1).percent += delta;

        isScaled = true;
    }

    /**
     * Evolves the current population a single generation according to the
     * evolver's policy.
     */
    public void evolve() {
        // Both steps overwrite percent fields in place. Running them again would treat counts as
        // percentages, so they run only once.
        if (!isScaled) {
            scalePercent();
            computePercent();
        }

        System.out.println("New generation : \n");
        System.out.println(original);

        // allocate structures for next generation creation
        this.next = new Population<T>(original.size());
        this.operated = new Population<T>(original.size());
        this.all = new Population<T>(original.size());

        // apply policy to all lines
        for (int i = 0; i < policy.lines.size(); i++)
            evolveLine(i);

        // Only new chromosomes need evaluation; chromosomes in original already got values in the
        // constructor or in an earlier generation.
        Iterator<T> iter = operated.iterator();
        while (iter.hasNext()) {
            T ch = iter.next();
            this.domain.getFF().setFitnessValue(ch);
        }

        // Copies the list, not the chromosomes, so the same objects can appear in both all and
        // operated.
        this.all = new Population<T>(original);
        this.all.addAll(operated);

        // sort the operated chromosomes
        Collections.sort(operated.getChromosomes(), this.comp);

        // sort the population of all chromosomes
        Collections.sort(this.all.getChromosomes(), this.comp);

        System.out.println("Generated chromosomes");
        System.out.println(operated);

        applyNaturalSelectors();

        // next becomes the current generation and is sorted so the next call starts from ascending
        // order.
        original = next;

        // sort the new generation
        Collections.sort(original.getChromosomes(), this.comp);

        System.out.println("Selected chromosomes");
        System.out.println(original);
    }

    /**
     * Evolves the current population for the specified amount of generations
     * according to the evolver's policy.
     *
     * @param epochs positive amount of generations to live
     */
    public void evolve(int epochs) throws IllegalArgumentException {
        if (epochs <= 0)
            throw new IllegalArgumentException("must be positive integer");

        if (!isScaled) {
            scalePercent();
            computePercent();
        }

        for (int i = 1; i <= epochs; i++) {
            evolve();
        }
    }
}
