/*
 * Builds a three-component dimension graph, prints it, then builds and prints the view graph
 * derived from it. The first component has A over B and C, B over D and E, and both D and E over
 * F. The second is X over Y and the third is T over S and R. With NULL_DIMENSION included the
 * components count 7, 3 and 4 dimensions, giving 84 views.
 */
package alvero.dw.test;

import alvero.dw.Dimension;
import alvero.dw.DimensionComponent;
import alvero.dw.DimensionGraph;
import alvero.dw.ViewGraph;
import alvero.dw.impl.LinkedDimensionGraph;
import alvero.dw.impl.LinkedViewGraph;

public class TrivialTest {
    
    public TrivialTest() {
    }
    
    public static void main(String[] args) {
        
        DimensionGraph dimensions = new LinkedDimensionGraph("Test set");
        
        Dimension a,b,c,d,e,f;
        
        // The second argument is the dimension's size; views multiply these, so view (A, X, T) has
        // size 300.
        a=new Dimension("A",10);
        b=new Dimension("B",20);
        c=new Dimension("C",3);
        d=new Dimension("D",5);
        e=new Dimension("E",10);
        f=new Dimension("F",1);

        // The root must be added first, because addRel needs at least one dimension the component
        // already knows.
        DimensionComponent dc = dimensions.addRootDim(a);
        
        
        dc.addRel(a,b);
        dc.addRel(a,c);
        dc.addRel(b,d);
        dc.addRel(b,e);
        dc.addRel(d,f);
        // F is already registered here, so this adds only the link and drops E's bottom link,
        // giving F two parents.
        dc.addRel(e,f);


        
        Dimension x,y;
        
        x=new Dimension("X",3);
        y=new Dimension("Y",30);
        
        DimensionComponent dc2 = dimensions.addRootDim(x);
        
        dc2.addRel(x,y);
        
        Dimension t,s,r;
        
        t=new Dimension("T",10);
        s=new Dimension("S",20);
        r=new Dimension("R",12);
        
        DimensionComponent dc3 = dimensions.addRootDim(t);
                
        dc3.addRel(t,s);
        dc3.addRel(t,r);
        
        System.out.println(dimensions);

        // Dimension counts are read when the view graph is constructed, so the dimension graph
        // must be complete first; later addRel calls would not show up in it.
        ViewGraph vg = new LinkedViewGraph(dimensions);
        System.out.println(vg);
    }
    
}
