/*
 * Builds three separate dimension hierarchies, derives a view graph from them, defines one query,
 * and runs a single generation of the GA over view chromosomes. Each stage feeds the next:
 * dimensions go into the view graph, the graph and queries into the configuration manager, and
 * that into the domain. The domain and its fitness function must be linked both ways before the
 * Evolver is built.
 */
package alvero.ga.test;

import alvero.dw.ConfigurationManager;
import alvero.dw.Dimension;
import alvero.dw.DimensionComponent;
import alvero.dw.DimensionGraph;
import alvero.dw.Query;
import alvero.dw.ViewGraph;
import alvero.dw.impl.LinkedDimensionGraph;
import alvero.dw.impl.LinkedViewGraph;
import alvero.ga.Evolver;
import alvero.ga.Policy;
import alvero.ga.impl.CrossoverOperator;
import alvero.ga.impl.EliteSelector;
import alvero.ga.impl.MutateOperator;
import alvero.ga.impl.RandomSelector;
import alvero.ga.impl.dw.ViewChromosome;
import alvero.ga.impl.dw.ViewDomain;
import alvero.ga.impl.dw.ViewFunction;

import java.util.HashSet;
import java.util.Set;

public class Test1
{
	public static void main(String[] args)
	{
		// Conjunto de dimensiones
		DimensionGraph dimensions = new LinkedDimensionGraph ("Test set");
		Dimension a = new Dimension ("A", 20);
		Dimension b = new Dimension ("B", 15);
		Dimension c = new Dimension ("C", 5);
		Dimension d = new Dimension ("D", 5);
		Dimension e = new Dimension ("E", 10);
		Dimension f = new Dimension ("F", 1);
		// addRootDim returns the component that relations are then added to; here F is reached
		// from A by two paths, A-B-D-F and A-B-E-F.
		DimensionComponent dc = dimensions.addRootDim (a);
		dc.addRel (a, b);
		dc.addRel (a, c);
		dc.addRel (b, d);
		dc.addRel (b, e);
		dc.addRel (d, f);
		dc.addRel (e, f);

		Dimension x = new Dimension ("X", 15);
		Dimension y = new Dimension ("Y", 10);
		// A second, unconnected component rooted at X.
		DimensionComponent dc2 = dimensions.addRootDim (x);
		dc2.addRel (x, y);

		Dimension t = new Dimension ("T", 10);
		Dimension s = new Dimension ("S", 20);
		Dimension r = new Dimension ("R", 12);
		// A third component, where T has two direct children.
		DimensionComponent dc3 = dimensions.addRootDim (t);
		dc3.addRel (t, s);
		dc3.addRel (t, r);

		System.out.println (dimensions);

		// Candidatos
		ViewGraph vg = new LinkedViewGraph (dimensions);
		// The view graph is built only after every relation has been added, so it must come after
		// all the addRel calls.
		System.out.println (vg);

		// Conjunto de query
		Set<Query> queries = new HashSet<Query>();
		Query q1 = new Query ();
		// The query takes its where dimension from the first component and its group-by dimension
		// from the second, so it spans two components.
		q1.addWhere (a);
		q1.addGroupBy (x);
		queries.add (q1);

		// Configuration manager
		ConfigurationManager cm = new ConfigurationManager ("proben", vg, queries);

		// Evaluation domain
		ViewDomain dom = new ViewDomain (cm, 30);
		ViewFunction vf = new ViewFunction ();
		// The domain and the function each hold a reference to the other; both setters are needed.
		dom.setFF(vf);
		vf.setDomain(dom);

		// Policy
		Policy<ViewChromosome> policy = new Policy<ViewChromosome>();
		policy.setLineSelector (0, new RandomSelector (100));
		policy.addOperator (0, new CrossoverOperator (0.6));
		policy.addOperator (0, new MutateOperator (0.005));
		policy.addSelector (new EliteSelector(20), Policy.SelectorSource.both);
		policy.addSelector (new RandomSelector (50), Policy.SelectorSource.both);

		// Evolver
		Evolver<ViewChromosome> ev = new Evolver<ViewChromosome>(policy, dom);
		// Runs one generation; the evolved population is not read or printed afterwards.
		ev.evolve (1);
	}
}
