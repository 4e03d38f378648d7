package alvero.ga.impl;

import alvero.ga.Gene;

/**
 * A <code>PositiveIntegerGene</code> is an <code>IntegerGene</code> whose allels are instances of 
 * <code>Integer</code>s, and representative of positive integers. That is, the allels range is some subset of [0, Integer.MAX_VALUE].
 */
public class PositiveIntegerGene extends IntegerGene {
	
	/**
	 * @see IntegerGene#IntegerGene(int)
	 */
	public PositiveIntegerGene(int size)
	{
		super(size);
	}
	
	/**
	 * @see IntegerGene#IntegerGene(ArrayGene)
	 */
	@SuppressWarnings("unchecked")
	public PositiveIntegerGene(ArrayGene<Integer> gene)
	{
		super(gene);
		
		// The values are checked after the copy. A negative one aborts construction, so no gene
		// with it is returned.
		for (Integer i : gene)
			if (i < 0)
				throw new IllegalArgumentException("Gene values cannot be negative");
	}
	
	/**
	 * @see IntegerGene#IntegerGene(Gene)
	 */
	@SuppressWarnings("unchecked")
	public PositiveIntegerGene(Gene<Integer> gene)
	{
		super(gene);
		
		for (Integer i : gene)
			if (i < 0)
				throw new IllegalArgumentException("Gene values cannot be negative");
	}
	
	/**
	 * @see IntegerGene#IntegerGene(Integer[])
	 */
	public PositiveIntegerGene(Integer[] allels)
	{
		super(allels);
		
		// A null element throws NullPointerException on unboxing, before the sign test.
		for (Integer i : allels)
			if (i < 0)
				throw new IllegalArgumentException("Gene values annot be negative");
	}
	
	/**
	 * Sets the allel at the specified index within the gene.
	 * 
	 * @throws IllegalArgumentException in the case that the proposed allel is negative
	 * @param allele The new Integer allel (not null, must not be negative)
	 * @param locus the index at which the allel is set
	 * @see ArrayGene#setAllele(Object, int)
	 */
	public void setAllele(Integer allele, int locus)
	{
		// Zero is accepted; only values below 0 are rejected. A null allele throws
		// NullPointerException on unboxing.
		if (allele < 0)
			throw new IllegalArgumentException("must be a nonnegative integer");
		
		super.setAllele(allele, locus);
	}
	
	/**
	 * Generate a random value within the legal range.
	 * @return A random positive Integer
	 */
	protected Integer randomAllel()
	{
		// nextInt(Integer.MAX_VALUE) yields 0..MAX_VALUE-1, so MAX_VALUE is never drawn, though
		// setAllele accepts it.
		return rand.nextInt(Integer.MAX_VALUE);
	}
	
	/**
	 * Creates a clone of this gene.
	 * 
	 * @return A copy of the gene
	 * @see DeepCloneable
	 */
	public PositiveIntegerGene clone() 
	{
		return (PositiveIntegerGene)super.clone();
	}
}
