/*
 * Checks several parts of the data-warehouse model. These are the view lattice that
 * LinkedViewGraph builds from three dimension hierarchies, Node's iterator that skips null
 * objects, and which views ConfigurationManager counts as usable for a query. The last is the set
 * of row counts Query derives from the sizes of its where and group-by dimensions. Each test
 * builds its own lattice from the instance Dimension fields.
 */
package alvero.dw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alvero.dw.impl.LinkedDimensionGraph;
import alvero.dw.impl.LinkedViewGraph;
import alvero.util.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class LatticeTest {

    /**
     * The second argument is the size that Query multiplies: A and C give 10 × 3 = 30 below.
     */
    Dimension a = new Dimension("A", 10), b = new Dimension("B", 20), c = new Dimension("C", 3);
    Dimension d = new Dimension("D", 5), e = new Dimension("E", 10), f = new Dimension("F", 1);
    Dimension x = new Dimension("X", 3), y = new Dimension("Y", 30);
    Dimension t = new Dimension("T", 10), s = new Dimension("S", 20), r = new Dimension("R", 12);
    Dimension none = Dimension.NULL_DIMENSION;

    /** The hierarchies of the dw demo: 7, 3 and 4 dimensions with the NULL bottoms. */
    ViewGraph lattice() {
        DimensionGraph dims = new LinkedDimensionGraph("test");
        // First hierarchy: A over B and C, B over D and E, and D and E both over F.
        DimensionComponent dc = dims.addRootDim(a);
        dc.addRel(a, b);
        dc.addRel(a, c);
        dc.addRel(b, d);
        dc.addRel(b, e);
        dc.addRel(d, f);
        dc.addRel(e, f);
        // The second hierarchy is X over Y; the third, built next, is T over S and R.
        dims.addRootDim(x).addRel(x, y);
        DimensionComponent dc3 = dims.addRootDim(t);
        dc3.addRel(t, s);
        dc3.addRel(t, r);
        return new LinkedViewGraph(dims);
    }

    static <T> List<T> list(Iterator<T> iter) {
        List<T> l = new ArrayList<T>();
        // Drains whatever the iterator has left, keeping its order.
        iter.forEachRemaining(l::add);
        return l;
    }

    static String names(Iterator<View> views) {
        return list(views).toString();
    }

    @Test
    public void latticeSizeAndLinks() {
        ViewGraph vg = lattice();
        // 84 = 7 × 3 × 4, one view per choice of a level, NULL included, from each hierarchy; the
        // root's size 300 is 10 × 3 × 10 for A, X and T.
        assertEquals(84, vg.size());
        assertEquals("<A X T>", vg.getRoot().toString());
        assertEquals(300, vg.getRoot().size());
        assertEquals("<NULL NULL NULL>", vg.getBottom().toString());
        assertEquals("[<B X T>, <C X T>, <A Y T>, <A X S>, <A X R>]", names(vg.childrenIterator(vg.getRoot())));
        // F rolls up from both D and E
        View fxt = vg.getView(5 * 12);
        assertEquals("<F X T>", fxt.toString());
        assertEquals("[<D X T>, <E X T>]", names(vg.parentsIterator(fxt)));
        // Index 12 is <B X T>, a direct child of the root.
        assertTrue(vg.containsRel(vg.getRoot(), vg.getView(12)));
        // Index 36 is <D X T>, which is reached from the root only through B, so there is no
        // direct relation.
        assertFalse(vg.containsRel(vg.getRoot(), vg.getView(3 * 12)));
        // The bottom view has no children, so its iterator is empty.
        assertEquals("[]", names(vg.childrenIterator(vg.getBottom())));
    }

    @Test
    public void withoutNullIteratorSkipsEveryNullObject() {
        Node<String> top = new Node<String>("top");
        for (String o : new String[] { "a", null, null, "b", null })
            top.addChild(new Node<String>(o));
        // Children whose object is null are skipped, whether they stand alone, come in a run, or
        // come last.
        assertEquals(Arrays.asList("a", "b"), list(top.getChildIterWithoutNull()));
    }

    @Test
    public void usableViewsHoldEveryQueryDimension() {
        ViewGraph vg = lattice();
        Query q = new Query();
        q.addWhere(a);
        q.addGroupBy(x);
        ConfigurationManager cm = new ConfigurationManager("cm", vg, new HashSet<Query>(Collections.singleton(q)));
        // Indices 0 to 3 are A and X paired with each of T, S, R and NULL.
        assertEquals(Arrays.asList(0, 1, 2, 3), list(cm.useableViews(q).iterator()));

        q.addGroupBy(s);
        // Once S is also grouped on, only <A X S> at index 1 remains usable.
        assertEquals(Arrays.asList(1), list(cm.useableViews(q).iterator()));
        // A query with no dimensions can use every one of the 84 views.
        assertEquals(84, list(cm.useableViews(new Query()).iterator()).size());
    }

    @Test
    public void queryRowCounts() {
        Query q = new Query();
        q.addWhere(a);
        q.addWhere(c);
        q.addWhere(c);
        // C is added twice but counted once: 10 × 3 = 30.
        assertEquals(30, q.whereRowCount());
        q.removeWhere(c);
        assertEquals(10, q.whereRowCount());
        q.addAllGroupBy(Arrays.asList(x, y));
        // X and Y give 3 × 30 = 90.
        assertEquals(90, q.groupbyRowCount());
        q.removeAllGroupBy(Arrays.asList(y));
        assertEquals(3, q.groupbyRowCount());
        q.clearWhere();
        // With no where dimensions, the row count is 1, not 0.
        assertEquals(1, q.whereRowCount());
        Query built = new Query(new HashSet<Dimension>(Arrays.asList(t, s)), null);
        // T and S give 10 × 20 = 200; the null group-by set acts as empty, giving 1.
        assertEquals(200, built.whereRowCount());
        assertEquals(1, built.groupbyRowCount());
    }
}
