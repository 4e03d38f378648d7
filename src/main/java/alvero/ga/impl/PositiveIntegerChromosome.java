package alvero.ga.impl;

import alvero.ga.Chromosome;

/**
 * <code>PositiveIntegerChromosome</code> is a <code>ArrayChromosome</code> implementation. A 
 * <code>PositiveIntegerChromosome</code> consists of 
 * <code>PositiveIntegerGene</code>s and can be thought of as a PositiveIntegerGene 
 * itself with each <code>Gene</code> within it.
 */
public class PositiveIntegerChromosome extends IntegerChromosome
{
	/**
	 * Creates a new PositiveIntegerChromosome with the specified number of genes.
	 * The contents of the chromosome must be manually set.
	 * 
	 * @param size The size of the chromosome
	 */
	public PositiveIntegerChromosome(int size)
	{
		super(size);
	}
	
	/**
	 * Creates a copy of the array provided but does not insure that all the submitted allels are valid for their gene.
	 * 
	 * @param genes The genes to use as this chromosome's genes
	 */
	public PositiveIntegerChromosome(PositiveIntegerGene[] genes)
	{
		super(genes);
	}
	
	/**
	 * Creates a copy of the submitted <code>chromosome</code>.
	 */
	public PositiveIntegerChromosome(Chromosome<? extends PositiveIntegerGene> chromosome)
	{
		super(chromosome);
	}
	
	/**
	 * Creates a copy of the submitted <code>chromosome</code>.
	 */
	public PositiveIntegerChromosome(ArrayChromosome<? extends PositiveIntegerGene> chromosome)
	{
		super(chromosome);
	}
	
	/**
	 * Creates a new <code>PositiveIntegerGene</code> filled with random allels.
	 * 
	 * @param noAllels The number of allels of the new gene
	 * @return The randomly filled gene
	 */
	@Override
	protected PositiveIntegerGene randomGene(int noAllels)
	{
		// Its allels come from PositiveIntegerGene.randomAllel, so they are never negative.
		return (PositiveIntegerGene) new PositiveIntegerGene(noAllels).fillRandomly();
	}
	
	/**
	 * Creates and returns a new array of <code>PositiveIntegerGene</code>s.
	 * 
	 * @param size The size of the new array
	 * @return The newly created array
	 */
	@Override
	protected PositiveIntegerGene[] getArray(int size)
	{
		// Arrays built here have runtime type PositiveIntegerGene[], which the cast in getGenes
		// and the exact-class checks in appendGenes and setGenes require.
		return new PositiveIntegerGene[size];
	}
	
	/**
	 * Creates a <b><u>shallow</u></b> clone of this chromosome.
	 * 
	 * @return A shallow copy of the chromosome (see DeepClonable for definition of shallow-copy)
	 * @see DeepCloneable
	 */
	public PositiveIntegerChromosome clone()
	{
		return (PositiveIntegerChromosome)super.clone();
	}
	
	/**
	 * Copies the chromosome from startIndex to endIndex from this chromosome into a new one.
	 * The contents of the returned chromosome is as it was in this chromosome (ie at startIndex in this chromosome is in the 0 position of the new one).
	 * 
	 * @param startIndex The starting copy location
	 * @param endIndex The ending copy location
	 * @return A copy of this chromosome from <code>startIndex</code> to <code>endIndex</code>
	 * @see DeepCopyable
	 */
	@Override
	public PositiveIntegerChromosome copy(int startIndex, int endIndex)
	{
		return (PositiveIntegerChromosome)super.copy(startIndex, endIndex);
	}
	
	/**
	 * Appends the submitted array of genes to the end of this chromosome.
	 * 
	 * @throws IllegalArgumentException In the case that <code>app</code> is not exactly an array of
	 * 			<code>PositiveIntegerGene</code>s
	 */
	public void appendGenes(IntegerGene[] app)
	{
		// The comparison is exact, so an IntegerGene[] is rejected even when it holds only
		// PositiveIntegerGenes. A null app throws NullPointerException.
		if (app.getClass() != PositiveIntegerGene[].class)
			throw new IllegalArgumentException();
		
		// Checked first, so a rejected array leaves this chromosome unchanged.
		super.appendGenes(app);
	}
	
	/**
	 * Fills this chromosome with genes of pseudo-random allels.
	 * See the specific <code>PositiveIntegerGene</code> documentation for what this means.
	 * 
	 * @param noAllels The number of allels of each gene
	 * @return this instance after it has been changed
	 */
	@Override
	public PositiveIntegerChromosome fillRandomly(int noAllels)
	{
		return (PositiveIntegerChromosome)(super.fillRandomly(noAllels));
	}
	
	/**
	 * @see Chromosome#getGene(int)
	 */
	@Override
	public PositiveIntegerGene getGene(int locus)
	{
		// The cast holds because setGene admits only PositiveIntegerGene instances.
		return (PositiveIntegerGene)super.getGene(locus);
	}
	
	/**
	 * @see Chromosome#getGenes()
	 */
	@Override
	public PositiveIntegerGene[] getGenes()
	{
		return (PositiveIntegerGene[])super.getGenes();
	}
	
	/**
	 * @throws IllegalArgumentException if <code>gene</code> is not exactly a
	 * 			<code>PositiveIntegerGene</code>
	 */
	@Override
	public void setGene(IntegerGene gene, int locus)
	{
		// The class is compared exactly, so subclasses of PositiveIntegerGene are rejected too.
		if (gene.getClass() != PositiveIntegerGene.class)
			throw new IllegalArgumentException();
		
		super.setGene(gene, locus);
	}
	
	/**
	 * @throws IllegalArgumentException if <code>genes</code> is not exactly an array of
	 * 			<code>PositiveIntegerGene</code>s
	 */
	@Override
	public void setGenes(IntegerGene[] genes)
	{
		// Same exact array-class rule as appendGenes. A plain IntegerGene[] fails even if every
		// element qualifies.
		if (genes.getClass() != PositiveIntegerGene[].class)
			throw new IllegalArgumentException();
		
		super.setGenes(genes);
	}
}
