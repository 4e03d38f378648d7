package alvero.dw;

import java.io.Serializable;
import java.util.Iterator;

/**
 * A view maintains a hierachical relationship between a number of dimensions, each
 * identified by their name. It obtains information about the dimensionality and the rank of dimensions in the view.
 */
public abstract class View implements Iterable<Dimension>, Serializable
	{
		/**
		 * Both fields are maintained by subclasses; this class only reports them.
		 */
		protected int dimCount = 0;
		/**
		 * This is the value ViewGraph.toString prints after each view's text.
		 */
		protected int size;

		/**
		 * gets number of dimension in the view
		 * @return
		 */
		public int getDimCount() {return dimCount;}

		/**
		 * gets the view size
		 * @return view size
		 */
		public int size() {return size;}

		/**
		 * Returns a specific dimension
		 * get a specific dimension by its rank from 0 to higher
		 * @param rank
		 * @return dimension in the view with given rank
		 */
		public abstract Dimension getDimension(int rank);

		/**
		 * set the dimension of specific rank in the view
		 * @param rank
		 * @param dim
		 */
		public abstract void setDimension(int rank, Dimension dim);

		/**
		 * checks if the view contains a dimensions
		 * @param dim
		 * @return true if the view contains the dimension
		 */
		public abstract boolean containsDimension(Dimension dim);

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
			{
				// Prints the dimensions between angle brackets in iteration order, e.g. "<Time
				// Region>", and "<>" for a view with no dimensions.
				StringBuffer sb = new StringBuffer();
				sb.append("<");
				for (Iterator<Dimension> iterator = this.iterator(); iterator.hasNext();)
					{
						Dimension d = iterator.next();
						sb.append(d + " ");
					}
				// drop the trailing space, keeping the opening bracket of an empty view
				if (sb.length() > 1) sb.deleteCharAt(sb.length() - 1);
				sb.append(">");
				return sb.toString();
			}
	}
