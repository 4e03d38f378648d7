/*
 * Walks the first size bits of a BitSet in index order, yielding each as a Boolean.
 */
package alvero.util;

import java.util.BitSet;
import java.util.Iterator;

public class BitSetIterator implements Iterator<Boolean>
{
    BitSet bs;
    int index = 0;
    int size = 0;
    static Boolean trueValue = Boolean.valueOf(true);
    static Boolean falseValue = Boolean.valueOf(false);



    public BitSetIterator(int size, BitSet bs) {
        this.bs = bs;
        this.size = size;
    }

    public boolean hasNext() {
        return size > index;
    }

    /**
     * BitSet.get returns false for indexes past the highest set bit, so only size bounds the walk.
     */
    public Boolean next() {
            return bs.get(index++) ? trueValue : falseValue;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
