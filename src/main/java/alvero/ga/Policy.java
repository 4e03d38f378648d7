package alvero.ga;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes how <tt>Evolver</tt> builds a generation.  Each line has a natural
 * selector that picks chromosomes from the current generation and a list of
 * genetic operators applied to them in order.  The final selectors then fill
 * the next generation from the original chromosomes, the operated ones or both.
 *
 */
public class Policy<T extends Chromosome> implements Serializable {

    /**
     * The population a final selector draws from.
     */
    public enum SelectorSource { original, operated, both }

    /**
     * Line selectors, one per line, indexed by line.
     */
    List<NaturalSelector<? super T>> lines = new ArrayList<NaturalSelector<? super T>>();

    private List<List<GeneticOperator<? super T>>> operators = new ArrayList<List<GeneticOperator<? super T>>>();

    List<NaturalSelector<? super T>> original = new ArrayList<NaturalSelector<? super T>>();

    List<NaturalSelector<? super T>> operated = new ArrayList<NaturalSelector<? super T>>();

    List<NaturalSelector<? super T>> both = new ArrayList<NaturalSelector<? super T>>();

    /*
     * Makes lines up to the given one exist.
     */
    private void ensureLine(int line) {
        while (lines.size() <= line) {
            lines.add(null);
            operators.add(new ArrayList<GeneticOperator<? super T>>());
        }
    }

    public void setLineSelector(int line, NaturalSelector<? super T> selector) {
        ensureLine(line);
        lines.set(line, selector);
    }

    public NaturalSelector<? super T> getLineSelector(int line) {
        return lines.get(line);
    }

    public void addOperator(int line, GeneticOperator<? super T> operator) {
        ensureLine(line);
        operators.get(line).add(operator);
    }

    public List<GeneticOperator<? super T>> getOperators(int line) {
        return operators.get(line);
    }

    public void addSelector(NaturalSelector<? super T> selector, SelectorSource source) {
        getSelectors(source).add(selector);
    }

    public List<NaturalSelector<? super T>> getSelectors(SelectorSource source) {
        switch (source) {
        case original:
            return original;
        case operated:
            return operated;
        default:
            return both;
        }
    }
}
