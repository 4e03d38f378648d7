package alvero.ga.impl;

import alvero.ga.Chromosome;

/**
 * <code>IntegerChromosome</code> is a <code>ArrayChromosome</code> implementation. An <code>IntegerChromosome</code>
 * consists of <code>IntegerGene</code>s.
 */
public class IntegerChromosome extends ArrayChromosome<IntegerGene>
{
	/**
	 * Creates a copy of the submitted <code>chromosome</code>.
	 */
	@SuppressWarnings("unchecked")
	public IntegerChromosome(ArrayChromosome<? extends IntegerGene> chromosome)
	{
		super(chromosome);
	}
	
	/**
	 * Creates a copy of the submitted <code>chromosome</code>.
	 */
	@SuppressWarnings("unchecked")
	public IntegerChromosome(Chromosome<? extends IntegerGene> chromosome)
	{
		super(chromosome);
	}
	
	/**
	 * Creates a new IntegerChromosome with the specified number of genes.
	 * The contents of the chromosome must be manually set.
	 * 
	 * @param size The size of the chromosome
	 */
	public IntegerChromosome(int size)
	{
		super(size);
	}
	
	/**
	 * Creates a copy of the array provided but does not insure that all the submitted allels are valid for their gene.
	 * 
	 * @param genes The genes to use as this chromosome's genes
	 */
	public IntegerChromosome(IntegerGene[] genes)
	{
		super(genes);
	}
	
	/**
	 * Creates a new <code>IntegerGene</code> filled with random allels.
	 * 
	 * @param noAllels The number of allels of the new gene
	 * @return The randomly filled gene
	 */
	@Override
	protected IntegerGene randomGene(int noAllels)
	{
		// Subclasses override this so that random genes have their own allel range, as
		// PositiveIntegerChromosome does.
		return (IntegerGene) new IntegerGene(noAllels).fillRandomly();
	}
	
	/**
	 * Creates and returns a new array of <code>IntegerGene</code>s.
	 * 
	 * @param size The size of the new array
	 * @return The newly created array
	 */
	@Override
	protected IntegerGene[] getArray(int size)
	{
		// Supplies the element type of gene arrays. Subclasses return narrower arrays so that
		// casts of the gene array to their own gene type hold.
		return new IntegerGene[size];
	}
	
	/**
	 * Creates a <b><u>shallow</u></b> clone of this chromosome.
	 * 
	 * @return A shallow copy of the chromosome (see DeepClonable for definition of shallow-copy)
	 * @see DeepCloneable
	 */
	public IntegerChromosome clone()
	{
		// The cast holds only if the inherited clone keeps the runtime class.
		return (IntegerChromosome)super.clone();
	}
	
	/**
	 * Copies the <code>IntegerChromosome</code> from startIndex to endIndex from this chromosome into a new one.
	 * The contents of the returned chromosome is as it was in this chromosome (ie at startIndex in this chromosome is in the 0 position of the new one).
	 * 
	 * @param startIndex The starting copy location
	 * @param endIndex The ending copy location
	 * @return A copy of this chromosome from <code>startIndex</code> to <code>endIndex</code>
	 * @see DeepCopyable
	 */
	@Override
	public IntegerChromosome copy(int startIndex, int endIndex)
	{
		// Narrows the return type; the cast relies on the inherited copy producing an
		// IntegerChromosome.
		return (IntegerChromosome)super.copy(startIndex, endIndex);
	}
}
