package alvero.dw;

import java.io.Serializable;
import java.util.Iterator;

/**
 * 		A dimension component is either a dimension that appeared in a query only once
 * or hasn't appeared or a rollup of query dimensions. Tt maintains relationship between
 * dimensions in the form of directed acyclic graph. It obtains information about the
 * dimensionality of a component and the rank of each dimension in it.
 */

public abstract class DimensionComponent implements Iterable<Dimension>, Serializable
	{
		/**
		 * link parent to child in the graph. This create relationship is most likely
		 * between query dimensions in the graph. Dimension added to the graph that are
		 * not query dimension is likely to have one parent and one child, unless it's
		 * root or bottom. Dimension added using this method must have rank that is
		 * either 2 times the highest rank dimension in the graph, or half the lowest
		 * rank. The dimension is then automatically added to the collection of dimensions.
		 * If the dimension to be added is neither the parent of any other dimension or the
		 * child of any existing dimension in the collection the graph is split.
		 * @param parent
		 * @param child
		 * @throws IllegalArgumentException if either argument is null or not exist,
		 * @throws UnsupportedOperationException if you violate rank rule.
		 */
		public abstract void addRel(Dimension parent, Dimension child);

		/**
		 * Remove relationship between two dimensions. If either dimension becomes not related
		 * to any other if rank of both are one below that the highest rank of other dims
		 * then remove them from the collection of dimensions.
		 * @param parent
		 * @param child
		 * @throws IllegalArgumentException if at least one of them is not in the collection of dimensions
		 */
		public abstract void removeRel(Dimension parent, Dimension child);

		/**
		 * check weather there is direct parent-dimension relationship between the parent
		 * and the child in the graph.
		 * @param parent
		 * @param child
		 * @return
		 * @throws IllegalArgumentException if at least one of the arguments doesn't exist
		 */
		public abstract boolean containsRel(Dimension parent, Dimension child);

		/**
		 * gets the parent dimension iterator
		 * @return
		 */
		public abstract Iterator<Dimension> parentsIterator(Dimension dim);

		/**
		 * gets the child dimension iterator.
		 * The dimensions are ordered according to rank from low to high.
		 * @param dim
		 * @return
		 */
		public abstract Iterator<Dimension> childrenIterator(Dimension dim);

		/**
		 * Gets the top dimension.
		 * @return
		 */
		public abstract Dimension getRoot();

		/**
		 * gets the bottom dimension, i.e. the source dimension.
		 * @return
		 */
		public abstract Dimension getBottom();

		/**
		 * Returns a specific dimension
		 * get a specific dimension by its rank from 1 to size
		 * @param rank
		 * @return dimension
		 */
		public abstract Dimension getDimension(int rank);

		/**
		 * get the rank of a dimension in the chain.
		 * @param dim
		 * @return rank from 1 to size
		 */
		public abstract int getRank(Dimension dim);

		/**
		 * gets the number of element in the graph. If have cycles
		 * return only the components added.
		 * @return
		 */
		public abstract int count();

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
			{
				// Produces one line per dimension in iteration order, for example "Time:12 ->
				// Month Day " for a dimension of size 12 with two direct children. The whole text
				// sits between "[" and "]" lines.
				StringBuffer sb = new StringBuffer();
				sb.append("[\n");
				// A fresh children iterator is taken for each dimension, so building the text
				// costs one pass over every dimension plus its direct children.
				for (Iterator<Dimension> iterator = this.iterator(); iterator.hasNext();)
					{
						Dimension dim = iterator.next();
						// The name comes from the dimension's own toString, so NULL_DIMENSION
						// prints as "NULL" here.
						sb.append(dim + ":" + dim.getSize() + " -> ");
						Dimension childDim = null;
						// Children come from childrenIterator, so they appear in its order, which
						// the contract above gives as rank from low to high. A dimension without
						// children leaves its line ending in " -> ".
						Iterator<Dimension> iter = this.childrenIterator(dim);
						while (iter.hasNext())
							{
								childDim = iter.next();
								sb.append(childDim + " ");
							}
						sb.append("\n");
					}
				sb.append("]\n");
				return sb.toString();
			}
	}
