/*
 * A concrete ArrayChromosome of BooleanGenes. It supplies the typed array and random genes, and
 * narrows the return types of clone and copy.
 */
package alvero.ga.impl;

import alvero.ga.Chromosome;

public class BooleanChromosome extends ArrayChromosome<BooleanGene> {
	public BooleanChromosome(int size) {
		super(size);
	}
	public BooleanChromosome(BooleanGene[] genes) {
		super(genes);
	}
	public BooleanChromosome(Chromosome<? extends BooleanGene> chromosome) {
		super(chromosome);
	}
	public BooleanChromosome(ArrayChromosome<? extends BooleanGene> chromosome) {
		super(chromosome);
	}
	protected BooleanGene[] getArray(int size) {
		return new BooleanGene[size];
	}
	/**
	 * Each gene gets noAllels random booleans. A value of zero or less makes the ArrayGene
	 * constructor throw.
	 */
	protected BooleanGene randomGene(int noAllels) {
		return (BooleanGene)new BooleanGene(noAllels).fillRandomly();
	}
	public BooleanChromosome clone() {
		return (BooleanChromosome)super.clone();
	}
	public BooleanChromosome copy(int startIndex, int endIndex) {
		return (BooleanChromosome)super.copy(startIndex, endIndex);
	}
}
