/*
 * Builds a fixed test warehouse, sets up a genetic search over which of its views to materialise,
 * runs it once, and saves the policy, the configuration and the resulting population to the three
 * files named on the command line. The dimension graph has three root hierarchies (A with five
 * descendants, X with Y, T with S and R), and a view graph is derived from it. One query filters
 * on A and groups by X. The domain and ViewFunction are linked both ways before the Evolver is
 * built.
 */
package alvero.ga.run;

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

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

public class Creator
{
    private static String polFile;
    private static String confFile;
    private static String popFile;
    
    /**
     * Needs at least three paths in the order policy, configuration, population. Extra arguments
     * are ignored, and fewer throw with no message.
     */
    private static void setup(String args[])
    {
        if(args.length<3)
            throw new IllegalArgumentException();
        polFile = args[0];
        confFile = args[1];
        popFile = args[2];
    }
    
    public static void main(String[] args) throws Exception
    {
        setup(args);

        DimensionGraph dimensions = new LinkedDimensionGraph("Test set");

        Dimension a = new Dimension("A",20);
        Dimension b = new Dimension("B",15);
        Dimension c = new Dimension("C",5);
        Dimension d = new Dimension("D",5);
        Dimension e = new Dimension("E",10);
        Dimension f = new Dimension("F",1);

        DimensionComponent dc = dimensions.addRootDim(a);
        
        // Each addRel call goes to the component returned by the latest addRootDim, and F ends up
        // related to both D and E.
        dc.addRel(a, b);
        dc.addRel(a, c);
        dc.addRel(b, d);
        dc.addRel(b, e);
        dc.addRel(d, f);
        dc.addRel(e, f);

        
        Dimension x = new Dimension("X",15);
        Dimension y = new Dimension("Y",10);
        
        dc = dimensions.addRootDim(x);
        dc.addRel(x, y);
        
        Dimension t = new Dimension("T",10);
        Dimension s = new Dimension("S",20);
        Dimension r = new Dimension("R",12);
        
        dc = dimensions.addRootDim(t);

        dc.addRel(t, s);
        dc.addRel(t, r);
        
        System.out.println(dimensions);
        
        
        ViewGraph vg = new LinkedViewGraph(dimensions);
        
        System.out.println(vg);
        
        
        Set<Query> queries = new HashSet<Query>();
        Query q1 = new Query();
        q1.addWhere(a);
        q1.addGroupBy(x);
        queries.add(q1);

        ConfigurationManager cm = new ConfigurationManager("proben", vg, queries);
        
        ViewDomain dom = new ViewDomain(cm,30);
        ViewFunction vf = new ViewFunction();
        dom.setFF(vf);
        vf.setDomain(dom);
        
        Policy<ViewChromosome> policy = new Policy<ViewChromosome>();
   
        //mutation
        policy.setLineSelector(0, new RandomSelector(100));
        policy.addOperator(0, new MutateOperator(0.005));

        //recombinare
        policy.addOperator(0, new CrossoverOperator(0.6));
        
        policy.addSelector(new EliteSelector(20), Policy.SelectorSource.both);
        policy.addSelector(new RandomSelector(50), Policy.SelectorSource.both);

        // No reference is kept, so the population saved below is whatever dom holds once this
        // constructor returns.
        new Evolver<ViewChromosome>(policy, dom);
        
        // Each file receives one serialized object: Creator1 reads back the policy and
        // configuration, and Shuffler or Viewer read the population.
        ObjectOutputStream polStream = new ObjectOutputStream(new FileOutputStream(polFile));
        ObjectOutputStream confStream = new ObjectOutputStream(new FileOutputStream(confFile));
        ObjectOutputStream popStream = new ObjectOutputStream(new FileOutputStream(popFile));
           
        polStream.writeObject(policy);
        polStream.close();

        confStream.writeObject(dom.getCM());
        confStream.close();
        
        popStream.writeObject(dom.getPopulation());
        popStream.close();
    }

}
