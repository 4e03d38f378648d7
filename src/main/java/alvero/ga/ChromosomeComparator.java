/*
 * Orders chromosomes by ascending fitness value, so sorting a list with it puts the lowest score
 * first.
 */
package alvero.ga;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares two chromosomes in terms of their fitness value.
 *
 */
public class ChromosomeComparator implements Comparator<Chromosome>, Serializable {

    public int compare(Chromosome o1, Chromosome o2) {
        // Only the case where both are unscored is rejected; a single NO_VALUE chromosome is
        // compared using its raw value of -1.
        if (o1.fitnessValue == FitnessFunction.NO_VALUE && o2.fitnessValue == FitnessFunction.NO_VALUE)
            throw new IllegalStateException("both chromosomes must have a value in order to compare them");
        return ((o1.fitnessValue - o2.fitnessValue) < 0) ? -1 :
            ((o1.fitnessValue - o2.fitnessValue) > 0) ? 1 : 0;
    }

}
