package alvero.ga.impl;

import alvero.ga.Gene;

/**
 * <code>BoundedIntegerGene</code> extends
 * <code>IntegerGene</code> by specifying a lower bound and upper bound that the allels must be within.
 * These bounds can be changed at runtime but must be the same for all BoundedIntegerGenes of all
 * chromosomes.
 */
public class BoundedIntegerGene extends IntegerGene {

	/**
	 * The lower bound for values of this gene.
	 */
	public static int lowerBound = Integer.MIN_VALUE;
	
	/**
	 * The upper bound for values of this gene.
	 */
	public static int upperBound = Integer.MAX_VALUE;
	
	/**
	 * The bounds are not checked here; allels set later go through setAllele or randomAllel.
	 */
	public BoundedIntegerGene(int size) {
		super(size);
	}
	
	/**
	 * The bounds are static and read at construction only, so changing them later does not recheck
	 * existing genes.
	 */
	public BoundedIntegerGene(ArrayGene<Integer> gene) {
		super(gene);
		for (Integer i : gene)
			if (i < lowerBound || i > upperBound)
				throw new IllegalArgumentException("Gene values must be between lowerBound and upperBound");
	}
	
	public BoundedIntegerGene(Gene<Integer> gene) {
		super(gene);
		for (Integer i : gene)
			if (i < lowerBound || i > upperBound)
				throw new IllegalArgumentException("Gene values must be between lowerBound and upperBound");
	}
	
	public BoundedIntegerGene(Integer[] allels) {
		super(allels);
		for (Integer i : allels)
			if (i < lowerBound || i > upperBound)
				throw new IllegalArgumentException("Gene values must be between lowerBound and upperBound");
	}
	
	public BoundedIntegerGene clone() 
	{
		return (BoundedIntegerGene)super.clone();
	}
	
	/**
	 * @return A randomly generated value within the range of the specified bounds.
	 */
	protected Integer randomAllel() {
		// Computed in long because the default bounds give 2^32, which overflows int. For example,
		// bounds -10 and 10 give 21.
		long range = (long) upperBound - lowerBound + 1;
		if (range > Integer.MAX_VALUE)
		{
			// The range does not fit in an int, so draw until a value lies within the bounds
			int value;
			do {
				value = rand.nextInt();
			} while (value < lowerBound || value > upperBound);
			return value;
		}
		// nextInt(range) yields 0..range-1, so -10 + 0..20 gives -10..10, both bounds included.
		return lowerBound + rand.nextInt((int) range);
	}
	
	/**
	 * Only sets the allele if it is within the allowed bounds
	 */
	public void setAllele(Integer allele, int index) {
		// Checked before storing, so a rejected allele leaves the gene unchanged.
		if (allele < lowerBound || allele > upperBound)
			throw new IllegalArgumentException("Gene values must be between lowerBound and upperBound");
		
		super.setAllele(allele, index);
	}

}
