package alvero.ga.test;

import alvero.ga.Domain;
import alvero.ga.Evolver;
import alvero.ga.Policy;
import alvero.ga.Population;
import alvero.ga.impl.BooleanChromosome;
import alvero.ga.impl.BooleanCountFunction;
import alvero.ga.impl.CrossoverOperator;
import alvero.ga.impl.EliteSelector;
import alvero.ga.impl.MutateOperator;
import alvero.ga.impl.TournamentSelector;

/**
 * Trivial test of the GA library
 */
public class TrivialTest
{
	public static void main (String[] args)
	{
		// Initial population
		Population<BooleanChromosome> initial = Population.generateRandom
				(BooleanChromosome.class, 30, 20, 1);

		// Policy
		Policy<BooleanChromosome> policy = new Policy<BooleanChromosome>();
		policy.setLineSelector (0, new TournamentSelector (100, 4));
		policy.addOperator (0, new CrossoverOperator (0.8));
		policy.addOperator (0, new MutateOperator (0.01));
		// The two elite selectors differ in source: one takes from the original population, the
		// other from the operated one.
		policy.addSelector (new EliteSelector(2), Policy.SelectorSource.original);
		policy.addSelector (new EliteSelector(20), Policy.SelectorSource.operated);

		// Evaluation domain
		Domain<BooleanChromosome> domain = new Domain<BooleanChromosome>(initial);
		BooleanCountFunction bcf = new BooleanCountFunction();
		// Domain and fitness function are linked in both directions before the Evolver uses them.
		domain.setFF(bcf);
		bcf.setDomain (domain);

		// Evolver
		Evolver<BooleanChromosome> ev = new Evolver<BooleanChromosome>(policy, domain);
		// The final population is not read afterwards.
		ev.evolve (8);
	}
}
