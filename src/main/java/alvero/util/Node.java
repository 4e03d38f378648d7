/*
 * Models a graph vertex that holds one value and any number of parent and child links, each kept
 * in an insertion-ordered set. Every add, remove and clear method updates both ends of a link, so
 * a node's parents set and each parent's children set stay mirrored. The nested iterators yield
 * the values held by linked nodes rather than the nodes themselves. One of them passes null values
 * through, and the other skips them.
 */
package alvero.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * This class implements a node which can have as many
 * parents or children as it can.
 */
public class Node<T> implements Serializable
{
    /**
     * The value carried by this node; it may be null, which the skipping iterators filter on.
     */
    private T object;
    /**
     * LinkedHashSet keeps link order stable and silently ignores a duplicate link to the same
     * node.
     */
    private Set<Node<T>> parents;
    private Set<Node<T>> children;

    public Node(T obj)
    {
        parents = new LinkedHashSet<Node<T>>();
        children = new LinkedHashSet<Node<T>>();
        object = obj;
    }

    public T getObject()
    {
        return object;
    }

    public boolean addParent(Node<T> e)
    {
        if(e == null)
        {
            throw new IllegalArgumentException("Parent cann't be null");
        }
        // The parent's side is updated before this side, so the link exists on both ends even when
        // it was already present; the result reports only this node's set.
        e.children.add(this);
        return parents.add(e);
    }

    public void clearParents()
    {
        // Unlinks this node from each parent's children before emptying its own set, leaving no
        // one-sided links behind.
        for(Node<T> parent: parents)
        {
            parent.children.remove(this);
        }
        parents.clear();
    }

    public boolean containsParent(Node<T> o)
    {
        return parents.contains(o);
    }

    public boolean areParentsEmpty()
    {
        return parents.isEmpty();
    }

    public Iterator<Node<T>> iteratorParents()
    {
        return parents.iterator();
    }

    public boolean removeParent(Node<T> o)
    {
        // The other end is updated first; the returned flag tells whether this node's set held the
        // link.
        o.children.remove(this);
        return parents.remove(o);
    }

    public int sizeParents()
    {
        return parents.size();
    }

    public boolean addChild(Node<T> e)
    {
        if(e == null)
        {
            throw new IllegalArgumentException("Child cann't be null");
        }
        // Mirrors addParent: the child's parents set gains this node before this node's children
        // set gains the child.
        e.parents.add(this);
        return children.add(e);
    }

    public void clearChildren()
    {
        for(Node<T> child: children)
        {
            child.parents.remove(this);
        }
        children.clear();
    }

    public boolean containsChild(Node<T> o)
    {
        return children.contains(o);
    }

    public boolean areChildrenEmpty()
    {
        return children.isEmpty();
    }

    public Iterator<Node<T>> iteratorChildren()
    {
        return children.iterator();
    }

    public boolean removeChild(Node<T> o)
    {
        o.parents.remove(this);
        return children.remove(o);
    }

    public int sizeChildren()
    {
        return children.size();
    }

    /**
     * Skips every node whose object is null.
     */
    private class WithoutNullIterator implements Iterator<T>
    {
        /**
         * The source iterator, always positioned just past nextNode.
         */
        Iterator<Node<T>> iter;
        /**
         * Read-ahead node whose object is non-null, or null once the source is used up; nextObj
         * caches that object.
         */
        Node<T> nextNode;
        T nextObj;

        /**
         * Reads ahead to the next node with an object so hasNext can answer from the cached object.
         */
        public WithoutNullIterator(Iterator<Node<T>> iter)
        {
            this.iter = iter;
            nextNode = iter.hasNext() ? iter.next() : null;
            while (nextNode != null && nextNode.object == null)
                nextNode = iter.hasNext() ? iter.next() : null;
            nextObj = nextNode != null ? nextNode.object : null;
        }

        public boolean hasNext()
        {
            // Because the read-ahead stops only on a node with a non-null object, nextObj is null
            // exactly when nextNode is null, so the next check answers false in that case.
            if (nextObj != null)
            {
                return true;
            }
            if (nextNode == null)
            {
                return false;
            }
            return iter.hasNext();
        }

        public T next()
        {
            if (!hasNext())
            {
                throw new NoSuchElementException();
            }
            T toReturn;
            if (nextObj != null)
            {
                toReturn = nextObj;
            }
            else
            {
                toReturn = iter.next().getObject();
            }
            // Refills the cache by skipping nodes whose object is null. For children A(null),
            // B("x"), C(null), D("y"), the constructor caches "x"; the first call returns "x" and
            // caches "y"; the second returns "y" and leaves the cache empty.
            nextNode = iter.hasNext() ? iter.next() : null;
            while (nextNode != null && nextNode.object == null)
                nextNode = iter.hasNext() ? iter.next() : null;
            nextObj = nextNode != null ? nextNode.object : null;
            return toReturn;
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Yields each linked node's object unchanged, null included, and delegates both hasNext and
     * next to the set iterator.
     */
    private class WithNullIterator implements Iterator<T>
    {
        Iterator<Node<T>> iter;

        public WithNullIterator(Iterator<Node<T>> iter)
        {
            this.iter = iter;
        }

        public T next()
        {
            return iter.next().getObject();
        }

        public boolean hasNext()
        {
            return iter.hasNext();
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }
    }

    public Iterator<T> getChildIterWithoutNull()
    {
        return new WithoutNullIterator(children.iterator());
    }

    public Iterator<T> getChildrenIterator()
    {
        return new WithNullIterator(children.iterator());
    }

    public Iterator<T> getParentIterWithoutNull()
    {
        return new WithoutNullIterator(parents.iterator());
    }

    public Iterator<T> getParentsIterator()
    {
        return new WithNullIterator(parents.iterator());
    }

    /**
     * Prints the object and the link counts, for example "a p:1 c:2".
     */
    public String toString() {
        return object + " p:" + parents.size() + " c:" + children.size();
    }
}
