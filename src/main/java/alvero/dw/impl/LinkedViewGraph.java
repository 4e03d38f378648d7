/*
 * Builds the lattice of views from a finished dimension graph: one view for every choice of one
 * dimension per component, stored in a list whose index is a mixed-radix number. Each digit is a
 * dimension's rank, and the last component's digit changes fastest. dim2int turns a view into that
 * index, which lets createLinks connect each view to the views reached by replacing one of its
 * dimensions with a child in that component. Everything is built once in the constructor from
 * counts read then, and nothing changes the graph afterwards.
 */
package alvero.dw.impl;

import alvero.dw.Dimension;
import alvero.dw.DimensionComponent;
import alvero.dw.DimensionGraph;
import alvero.dw.View;
import alvero.dw.ViewGraph;
import alvero.util.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LinkedViewGraph extends ViewGraph {

    private Node<View> root;
    private Node<View> bottom;
    private List<Node<View>> list=null;
    /**
     * dimCount[i] is the number of dimensions in component i, root and NULL_DIMENSION included.
     */
    private int dimCount[];
    /**
     * Place value of component i's rank in a view's index; the last component's is 1.
     */
    private int dimMult[];
    private DimensionGraph dimGraph;

    public LinkedViewGraph(DimensionGraph dims) {

        // Acquire reference to the dimension graph
        if (dims==null)
            throw new IllegalArgumentException("The dimension graph cann't be null");
        dimGraph=dims;
        dimCount=new int[dimGraph.count()];
        dimMult=new int[dimGraph.count()];

        int mult=1;
        // Walks backwards so later components get smaller place values: counts 7, 3, 4 give
        // dimMult 12, 4, 1, and mult ends at 84.
        for(int i=dimGraph.count()-1; i>=0; i--) {
            dimCount[i]=dimGraph.getComponent(i).count(); // Size of every component (even subcomponents)
            dimMult[i]=mult; // Manages a switch between positional representation
            mult*=dimCount[i];
        }

        // mult now equals the product of all counts, the total number of views.
        list=new ArrayList<Node<View>>(mult); // Total number of views

        buildViewGraph();
    }

    /**
     * Generates every view into list, then picks root and bottom, then links. Linking must come
     * last, since it looks views up by index.
     */
    private void buildViewGraph() {

        // A component for each level
        int n=dimGraph.count();
        // start holds the current choice of one dimension per component; its slots are overwritten
        // during recursion.
        List<Dimension> start=new ArrayList<Dimension>(n);

        // Pre-initialize the arraylist with dummy values
        for(int i=0; i<n; i++)
            start.add(null);

        // Initiate the recoursive building procedure
        buildRecursive(start, 0);

        // Identify the root and bottom views (beware of singularities!)
        root=list.get(0);
        // Index 0 has rank 0 in every component, i.e. all component roots. The last index has
        // every last rank, which in LinkedDimensionComponent is NULL_DIMENSION.
        bottom=list.get(list.size()-1);

        // Now create various links
        createLinks();
    }

    /**
     * Depth-first over components, first component outermost, so views are appended in exactly
     * dim2int order. With dimMult 12, 4, 1 the view with ranks (1, 1, 1) is appended at index 17.
     * At least one component is needed, since getComponent(0) is called first.
     */
    private void buildRecursive(List<Dimension> dims, int index) {

        DimensionComponent current = dimGraph.getComponent(index);

        for(int i=0; i<current.count(); i++) {

            Dimension dim=current.getDimension(i);
            // Only this slot changes; deeper slots are reset by the nested calls before any view
            // is made.
            dims.set(index, dim);

            // Beware of singularities!
            if(index<dims.size()-1) // Beware of singularities!!!
                buildRecursive(dims, index+1);
            else {

                // LinkedView copies the list, so reusing the same dims list for every view is
                // harmless.
                LinkedView view = new LinkedView(dims);
                Node<View> node = new Node<View>(view);
                list.add(node);
            }
        }
    }

    /**
     * For each view and each component slot, substitutes every child of that slot's dimension and
     * links to the view at the resulting index. With the test data, view (A, X, T) at index 0
     * links to (B, X, T) at 12, (C, X, T) at 24, (A, Y, T) at 4, (A, X, S) at 1 and (A, X, R) at
     * 2.
     */
    private void createLinks() {

        // Nested linking
        for(Iterator<Node<View>> i=list.iterator(); i.hasNext();) {

            Node<View> nv=i.next();
            View v=nv.getObject();

            // A working copy changed one slot at a time, leaving the stored view untouched; its
            // size is not recomputed, and dim2int ignores size.
            LinkedView temp=new LinkedView(v);

            // For every dimension with i loop through it's children and find out related dimension
            int index=0;
            for(Iterator<Dimension> id=v.iterator(); id.hasNext();) {
                Dimension d=id.next();

                // Children are taken from the component matching this slot, so index must track
                // the slot.
                for(Iterator<Dimension> iter = dimGraph.getComponent(index).childrenIterator(d); iter.hasNext();) {
                    Dimension sub=iter.next();

                    // Create a linked view
                    temp.setDimension(index,sub);
                    // Convert the list of dimensions in the view to it's position in the ArrayList
                    int tempRank=dim2int(temp);

                    // Link the view graph
                    nv.addChild(list.get(tempRank));
                }

                // Restore the view subsctiption
                temp.setDimension(index,v.getDimension(index));
                // v's iterator yields dimensions in component order, so the counter follows the
                // component.
                index++;
            }
        }
    }

    /**
     * Same mapping as dim2int(View) but over a plain list of dimensions.
     */
    private int dim2int(List<Dimension> dims) {

        int index=0;
        for(int i=0; i<dims.size(); i++) {
            Dimension d=dims.get(i);
            int rank=dimGraph.getComponent(i).getRank(d);
            index+=(rank*dimMult[i]);
        }

        return index;
    }

    /**
     * Sums rank times place value, e.g. ranks (1, 1, 1) with dimMult 12, 4, 1 give 17. A dimension
     * missing from its component makes getRank throw NoSuchElementException.
     */
    private int dim2int(View view) {

        int index=0;
        for(int i=0; i<view.getDimCount(); i++) {
            Dimension d=view.getDimension(i);
            int rank=dimGraph.getComponent(i).getRank(d);
            index+=(rank*dimMult[i]);
        }

        return index;
    }

    // Implementation class
    private static class LinkedView extends View {

        /**
         * One dimension per component, in component order.
         */
        List<Dimension> dims;

        /**
         * size is the product of the dimension sizes, e.g. A, X, T with sizes 10, 3, 10 give 300.
         */
        public LinkedView(List<Dimension> dims) {

            if (dims==null)
                throw new IllegalArgumentException("The dimension array cann't be null");
            this.dims=new ArrayList<Dimension>(dims);
            this.dimCount=this.dims.size();
            int size=1;
            for(Dimension d: this.dims)
                size*=d.getSize();
            this.size=size;

        }

        /**
         * Takes size as given instead of computing it; zero is accepted and only negatives are
         * rejected.
         */
        public LinkedView(int size, List<Dimension> dims) {

            if (dims==null)
                throw new IllegalArgumentException("The dimension array cann't be null");

            // Some sanity checks
            if (size<0)
                throw new IllegalArgumentException("The size of a view must be positive");

            this.dims=new ArrayList<Dimension>(dims);
            this.size=size;
            this.dimCount=this.dims.size();
        }

        /**
         * Copies size, count and dimensions into a new list, so setDimension on the copy leaves
         * the source view as it was.
         */
        public LinkedView(View view) {

            if (view==null)
                throw new IllegalArgumentException("The view cann't be null");

            this.size=view.size();
            this.dimCount=view.getDimCount();

            dims=new ArrayList<Dimension>(dimCount);

            for(Iterator<Dimension> iter=view.iterator(); iter.hasNext();) {
                Dimension d=iter.next();
                dims.add(d);
            }
        }

        // Dimension stuff
        public java.util.Iterator<Dimension> iterator() {

            return dims.iterator();
        }

        public Dimension getDimension(int index) {

            return dims.get(index);
        }

        /**
         * Replaces one slot without updating size.
         */
        public void setDimension(int index, Dimension dim) {

            dims.set(index, dim);
        }

        public boolean containsDimension(Dimension dim) {

            return (dims.contains(dim));
        }

    }

    // Implementation specific access

    public View getRoot() {

        return root.getObject();
    }

    public View getBottom() {

        return bottom.getObject();
    }

    /**
     * index follows dim2int's ordering, so 0 is the root view and size()-1 the bottom view.
     */
    public View getView(int index) {

        return list.get(index).getObject();
    }

    /**
     * Product of all component counts, 84 in the test.
     */
    public int size() {

        return list.size();
    }

    /**
     * Both views must use dimensions registered in their components, or dim2int throws.
     */
    public boolean containsRel(View parent, View child) {

        Node<View> np,nc;

        np=list.get(dim2int(parent));
        nc=list.get(dim2int(child));

        if (np==null || nc==null)
            return false;

        return np.containsChild(nc);
    }

    /**
     * Children are the views one step down in a single component, as linked by createLinks.
     */
    public Iterator<View> childrenIterator(View view) {

        return list.get(dim2int(view)).getChildrenIterator();
    }

    public Iterator<View> parentsIterator(View view) {

        return list.get(dim2int(view)).getParentsIterator();
    }

    /**
     * Yields views in index order, root view first and bottom view last.
     */
    public Iterator<View> iterator() {

        return new ViewIterator();
    }

    // Iterator class
    private class ViewIterator implements Iterator<View> {

        Iterator<Node<View>> iter;

        ViewIterator() {
            iter = list.iterator();
        }

        public boolean hasNext() {
            return iter.hasNext();
        }

        public View next() {
            return iter.next().getObject();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }


}
