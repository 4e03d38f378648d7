package alvero.ga.impl;

import alvero.ga.Gene;

import java.util.Random;

/**
 * An <code>IntegerGene</code> is an implementation of the <code>ArrayGene</code> that deals with Integers.
 * Creating a useful <code>IntegerGene</code> with specific bounds on values used in a given <code>IntegerChromosome</code>
 * requires inheriting this class and adding functionality as deemed necessary (see <code>BoundedIntegerGene</code>).
 */
public class IntegerGene extends ArrayGene<Integer>
{
	/**
	 * Used to generate random values in the gene.
	 */
	static Random rand = new Random();
	
	/**
	 * Creates a new gene of the specified size. The contents of the gene
	 * must be added after the gene has been created.
	 * 
	 * @param size The size of the gene
	 */
	public IntegerGene(int size)
	{
		super(size);
	}
	
	/**
	 * Creates a new gene from the specified gene (a copy of the array
	 * not a copy of the contents (as Integer is immutable)).
	 * 
	 * @param gene The gene to copy (not null)
	 */
	public IntegerGene(ArrayGene<Integer> gene)
	{
		super(gene);
	}
	
	/**
	 * Creates a new gene from the specified gene (a copy of the array
	 * not a copy of the contents (as Integer is immutable)).
	 * 
	 * @param gene The gene to copy (not null)
	 */
	public IntegerGene(Gene<Integer> gene)
	{
		super(gene);
	}
	
	/**
	 * Creates a new gene from the specified array (a copy of the array
	 * not a copy of the contents (as Integer is immutable)).
	 * @param allels The array defining the gene (not null)
	 */
	public IntegerGene(Integer[] allels)
	{
		super(allels);
	}
	
	/**
	 * Mutates a gene by changing the allele at the specified index to a random value.
	 * 
	 * @param index the index of the allele to change
	 */
	public void mutate(int index)
	{
		// Writes the array directly, bypassing setAllele and its checks, so subclasses keep their
		// allel range only through their randomAllel override.
		allels[index] = randomAllel();
	}
	
	/**
	 * @return A random integer value.
	 */
	protected Integer randomAllel()
	{
		// Spans the whole int range, negatives included. Bounded and positive subclasses override
		// this.
		return rand.nextInt();
	}
	
	/**
	 * Creates and returns a new array of <code>Integer</code>s.
	 * 
	 * @param size The size of the new array
	 * @return The newly created array
	 */
	@Override
	protected Integer[] getArray(int size)
	{
		// Lets ArrayGene create arrays of the right element type.
		return new Integer[size];
	}

	/**
	 * Creates a <b><u>shallow</u></b> clone of this gene.
	 * 
	 * @return A shallow copy of the gene (see DeepClonable for definition of shallow-copy)
	 * @see DeepCloneable
	 */
	@Override
	public IntegerGene clone() 
	{
		// Shallow: Integer is immutable, so sharing the elements is harmless.
		return (IntegerGene)super.clone();
	}
}
