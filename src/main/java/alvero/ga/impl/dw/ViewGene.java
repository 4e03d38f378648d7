/*
 * Boolean gene stored in a BitSet holding size logical bits. ViewFunction and the viewer treat bit
 * 0 as the view's on/off switch and bits 1..size-1 as one flag per view dimension. Random filling
 * and iteration cover exactly size bits, and clone copies the bit set.
 */
package alvero.ga.impl.dw;

import alvero.ga.Gene;
import alvero.util.BitSetIterator;

import java.util.BitSet;
import java.util.Iterator;
import java.util.Random;

public class ViewGene extends Gene<Boolean>
{
    static Random rand = new Random();

    /**
     * Kept separately because a BitSet's length and size don't record a fixed gene length;
     * iterator and fillRandomly stop here.
     */
    int size = 0;
    BitSet view;
    
    public ViewGene(int size)
    {
        if(size<=0)
            throw new IllegalArgumentException("Each view must have a positive number of indices");
        this.view = new BitSet(size);
        this.size = size;
    }
    
    public ViewGene(int size, boolean view)
    {
        if(size<=0)
            throw new IllegalArgumentException("Each view must have a positive number of indices");
        this.view = new BitSet(size);
        this.view.set(0,view);
        this.size = size;
    }
    
    public ViewGene(int size, BitSet indices)
    {
        if(indices==null)
            throw new IllegalArgumentException("Each view must have a positive number of indices");
        this.view = (BitSet)indices.clone();
        this.size = size;
    }

    public Boolean getAllele(int index)
    {
        return view.get(index);
    }

    public void setAllele(Boolean allele, int index)
    {
        view.set(index, allele);
    }

    public Gene<Boolean> fillRandomly()
    {
        for(int i=0;i<size;i++)
            view.set(i, rand.nextBoolean());
        return this;
    }

    public void mutate(int index)
    {
        view.flip(index);
    }

    public int size()
    {
        return size;
    }

    @Override
    public ViewGene clone()
    {
        // The clone from super may still share the BitSet, so the BitSet is replaced by a copy to
        // keep the two genes' bits independent.
        ViewGene vg = (ViewGene)super.clone();
        vg.view = (BitSet)view.clone();
        return vg;
    }
    
    /**
     * @return an iterator of Boolean objects
     */
    public Iterator<Boolean> iterator()
    {
        return new BitSetIterator(size, view);
    }
}
