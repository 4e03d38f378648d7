/*
 * Models dimension hierarchies as a list of independent components, each a directed graph of
 * dimension nodes that sits between its own root node and a bottom node holding
 * Dimension.NULL_DIMENSION. Each component keeps its nodes in a list and maps every dimension to
 * its list index, called its rank, so the two must change together. Rank 0 is the root and bottom
 * always has the last rank. addRel grows a component from a dimension it already knows. After each
 * change, a node left without parents is attached to root and one left without children to bottom.
 */
package alvero.dw.impl;

import alvero.dw.Dimension;
import alvero.dw.DimensionComponent;
import alvero.dw.DimensionGraph;
import alvero.util.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class LinkedDimensionGraph extends DimensionGraph {

    /**
     * Only the starting capacity of the component list; more components still fit.
     */
    private static final int MAX_COMP = 10;

    public LinkedDimensionGraph (String name) {

        this.name = name;
    }

    /**
     * One component. map.get(d) is always a valid index into list, and rank order is root, then
     * added dimensions in the order they first appeared, then bottom.
     */
    private static class LinkedDimensionComponent
            extends DimensionComponent {

        /**
         * Starting capacity only, not a limit on dimensions.
         */
        private static final int MAX_DIM = 10;

        // Special dimensions
        private Node<Dimension> root;
        private Node<Dimension> bottom;

        private List<Node<Dimension>> list=new ArrayList<Node<Dimension>>(MAX_DIM);
        /**
         * The NULL_DIMENSION entry is rewritten whenever a node is inserted, because bottom moves
         * one place along the list.
         */
        private Map<Dimension, Integer> map=new LinkedHashMap<Dimension, Integer>();

        public LinkedDimensionComponent (Dimension rootDim) {
            
            root=new Node<Dimension>(rootDim);
            bottom=new Node<Dimension>(Dimension.NULL_DIMENSION);
            
            // A fresh component is root directly above bottom, so later nodes can be attached
            // between them.
            root.addChild(bottom);
            
            list.add(0,root);
            list.add(1,bottom);

            // Register special dimensions
            map.put(rootDim,0);
            // map holds only the root here, so size() is 1, matching bottom's list index.
            map.put(Dimension.NULL_DIMENSION,map.size());
        }

        /**
         * Links parent above child, creating whichever node is new. It then drops the child's
         * direct link from root and the parent's direct link to bottom. It hangs the parent from
         * root if it has no parents and gives the child bottom if it has no children. In the test,
         * addRel(e,f) with f already under d leaves f with its bottom link and removes only e's.
         */
        public void addRel(Dimension parent, Dimension child) {

            // Both unknown is rejected so every new node joins an existing one; both known is
            // allowed and only adds the link.
            if (!map.containsKey(parent) && !map.containsKey(child))
                throw new IllegalArgumentException("At least one of the dimensions must be present");

            Node<Dimension> np;
            Node<Dimension> nc;

            // Register or Retrieve the parent node
            if (!map.containsKey(parent)) {
                np=new Node<Dimension>(parent);
                // Inserting just before the last slot keeps bottom last, e.g. [a, NULL] becomes
                // [a, b, NULL].
                list.add(list.size()-1,np);
                // size() is read before the put, so with map {a:0, NULL:1} the parent gets 1, its
                // list index.
                map.put(parent,map.size()-1);
                // Bottom moved one slot, so NULL_DIMENSION's rank becomes the new last index, 2 in
                // the example above.
                map.put(Dimension.NULL_DIMENSION, map.size()-1);
            } else
                np=list.get(map.get(parent));

            // Register or Retrieve the child node
            if (!map.containsKey(child)) {
                nc=new Node<Dimension>(child);
                list.add(list.size()-1,nc);
                map.put(child,map.size()-1);
                map.put(Dimension.NULL_DIMENSION,map.size()-1);
            } else
                nc=list.get(map.get(child));

            // Remove root rel from child
            if (nc.containsParent(root))
                nc.removeParent(root);

            // Remove bottom rel from parent
            if (np.containsChild(bottom))
                np.removeChild(bottom);

            // Add rel to parent
            np.addChild(nc);

            // Add root rel to parent
            if (np.areParentsEmpty() && np!=root)
                np.addParent(root);

            // Add bottom rel to child
            if (nc.areChildrenEmpty() && nc!=bottom)
                nc.addChild(bottom);
        }

        /**
         * Checks only a direct link between the two nodes, not a path; an unregistered dimension
         * gives false.
         */
        public boolean containsRel(Dimension parent, Dimension child) {

            Node<Dimension> np,nc;

            if (!map.containsKey(parent) || !map.containsKey(child))
                return false;

            np=list.get(map.get(parent));
            nc=list.get(map.get(child));

            return np.containsChild(nc);
        }

        /**
         * Unknown dimensions are ignored. Nodes are never deleted, so ranks and count() stay the
         * same, and an emptied parent goes back to bottom while an orphaned child goes back to
         * root.
         */
        public void removeRel(Dimension parent, Dimension child) {

            Node<Dimension> np,nc;

            if (!map.containsKey(parent) || !map.containsKey(child))
                return;

            // Retrieve the parent node
            np=list.get(map.get(parent));
            // Retrieve the child node
            nc=list.get(map.get(child));

            // Remove rel from parent
            np.removeChild(nc);

            // Add bottom rel to parent
            if (np.areChildrenEmpty())
                np.addChild(bottom);

            // Add root rel to child
            if (nc.areParentsEmpty())
                nc.addParent(root);
        }

        /**
         * dim must be registered: for an unknown one map.get returns null and unboxing it throws
         * NullPointerException.
         */
        public Iterator<Dimension> childrenIterator(Dimension dim) {

            return list.get(map.get(dim)).getChildrenIterator();
        }


        public Iterator<Dimension> parentsIterator(Dimension dim) {

            return list.get(map.get(dim)).getParentsIterator();
        }

        public Dimension getRoot() {

            return root.getObject();
        }

        public Dimension getBottom() {

            return bottom.getObject();
        }

        /**
         * index is a rank: 0 gives the root and count()-1 gives NULL_DIMENSION.
         */
        public Dimension getDimension(int index) {

            return list.get(index).getObject();
        }

        /**
         * The rank is the node's list index; LinkedViewGraph uses it as one digit of a view's
         * position.
         */
        public int getRank(Dimension d) {

            if (map.containsKey(d))
                return map.get(d);
            else
                throw new NoSuchElementException();
        }

        /**
         * Includes root and bottom, so a component with only its root counts 2.
         */
        public int count() {

            return list.size();
        }

        /**
         * Yields dimensions in rank order, root first and NULL_DIMENSION last.
         */
        public Iterator<Dimension> iterator() {

            return new DimensionIterator();
        }

        // Iterator class
        private class DimensionIterator implements Iterator<Dimension> {

            Iterator<Node<Dimension>> iter;

            DimensionIterator() {
                iter = list.iterator();
            }

            public boolean hasNext() {
                return iter.hasNext();
            }

            public Dimension next() {
                return iter.next().getObject();
            }

            /**
             * Removing through the iterator would put list out of step with the ranks in map, so
             * it throws instead.
             */
            public void remove() {
                throw new UnsupportedOperationException();
            }
        }
    }


    /**
     * Components in the order they were added; that position is each component's slot in every
     * view.
     */
    private List<DimensionComponent> components=new ArrayList<DimensionComponent>(MAX_COMP);

    public int count() {

        return components.size();
    }

    public DimensionComponent addRootDim(Dimension dim) {

        if (dim==null)
            throw new IllegalArgumentException("Root dimension cann't be null");

        // Each root dimension starts a separate component with its own root and bottom.
        LinkedDimensionComponent ldc=new LinkedDimensionComponent(dim);
        components.add(ldc);
        return ldc;
    }

    /**
     * Matches by equals and returns false if absent; later components shift down one index.
     */
    public boolean removeDimComp(DimensionComponent dimComp) {

        return components.remove(dimComp);
    }

    public DimensionComponent getComponent(int index) {

        return components.get(index);
    }

    public Iterator<DimensionComponent> iterator() {

        return components.iterator();
    }
}
