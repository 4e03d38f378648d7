/*
 * A gene of Boolean alleles drawn from a Random shared by all instances. mutate flips a single
 * allele in place.
 */
package alvero.ga.impl;

import alvero.ga.Gene;

import java.util.Random;

public class BooleanGene extends ArrayGene<Boolean> {
	static Random rand = new Random();
	public BooleanGene(int size) {
		super(size);
	}
	public BooleanGene(Boolean[] allels) {
		super(allels);
	}
	public BooleanGene(Gene<Boolean> gene) {
		super(gene);
	}
	public BooleanGene(ArrayGene<Boolean> gene) {
		super(gene);
	}
	protected Boolean[] getArray(int size) {
		return new Boolean[size];
	}
	protected Boolean randomAllel() {
		return Boolean.valueOf(rand.nextBoolean());
	}
	public void mutate(int index) {
		// Unboxing makes an unset (null) allele throw NullPointerException.
		allels[index] = Boolean.valueOf(!allels[index]);
	}
	public BooleanGene clone() {
		return (BooleanGene)super.clone();
	}
}
