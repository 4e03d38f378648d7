package alvero.ga;

import java.io.Serializable;

/**
 * Abstract class to check if <tt>Chromosome</tt> passes all imposed
 * constraints.
 *
 */
public abstract class ConstraintChecker<T extends Chromosome> implements Serializable {

    /**
     * Checks the constraints of chromosome and returns true depending on if the
     * chromosome passes the constraint check.
     *
     * @param chromosome chromosome to apply constraints to
     */
    public abstract boolean isValid(T chromosome);
}
