/*
 * Array-backed chromosome whose genes are ViewGene objects, with every constructor delegating to
 * ArrayChromosome. The base class calls getArray to get a correctly typed gene array and
 * randomGene to build each random gene, so random chromosomes get ViewGene instances with every
 * bit drawn at random. clone and copy cast the base result to this type, and the cast succeeds
 * only when the base class returns an instance of this runtime class.
 */
package alvero.ga.impl.dw;

import alvero.ga.Chromosome;
import alvero.ga.impl.ArrayChromosome;

public class ViewChromosome extends ArrayChromosome<ViewGene>
{
    /**
     * @see ArrayChromosome#ArrayChromosome(ArrayChromosome)
     */
    public ViewChromosome(ArrayChromosome<? extends ViewGene> chromosome)
    {
        super(chromosome);
    }
    
    /**
     * @see ArrayChromosome#ArrayChromosome(Chromosome)
     */
    public ViewChromosome(Chromosome<? extends ViewGene> chromosome)
    {
        super(chromosome);
    }
    
    /**
     * @see ArrayChromosome#ArrayChromosome(int)
     */
    public ViewChromosome(int size)
    {
        super(size);
    }
    
    /**
     * @see ArrayChromosome#ArrayChromosome(ViewGene[])
     */
    public ViewChromosome(ViewGene genes[])
    {
        super(genes);
    }

    /**
     * @see ArrayChromosome#getArray(int)
     */
    protected ViewGene[] getArray(int size)
    {
        return new ViewGene[size];
    }

    /**
     * @see ArrayChromosome#randomGene(int)
     */
    protected ViewGene randomGene(int noAllels)
    {
        return (ViewGene)new ViewGene(noAllels).fillRandomly();
    }
    
    /**
     * @see ArrayChromosome#clone()
     */
    public ViewChromosome clone()
    {
        return (ViewChromosome)super.clone();
    }
    
    /**
     * @see ArrayChromosome#copy(int, int)
     */
    public ViewChromosome copy(int startIndex, int endIndex)
    {
        return (ViewChromosome)super.copy(startIndex, endIndex);
    }
}
