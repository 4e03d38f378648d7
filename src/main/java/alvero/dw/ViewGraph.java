package alvero.dw;

import java.io.Serializable;
import java.util.Iterator;

public abstract class ViewGraph implements Iterable<View>, Serializable
	{
		protected String name;

		/**
		 * gets the graph name
		 * @return
		 */
		public String getName()
			{
				return name;
			}

		/**
		 * check weather there is direct relationship between parent and child
		 * views.
		 * @param parent
		 * @param child
		 * @return
		 * @throws IllegalArgumentException if at least one of the arguments doesn't exist
		 */
		public abstract boolean containsRel(View parent, View child);

		/**
		 * gets the parent view iterator
		 * @return
		 */
		public abstract Iterator<View> parentsIterator(View view);

		/**
		 * gets the child view iterator.
		 * The views are ordered according to rank of difference between parent child
		 * from low to high.
		 * @return
		 */
		public abstract Iterator<View> childrenIterator(View view);

		/**
		 * Gets the top view.
		 * @return
		 */
		public abstract View getRoot();

		/**
		 * gets the bottom view, i.e. the source view.
		 * @return
		 */
		public abstract View getBottom();

		/**
		 * Returns the nth view according to natural iterator order.
		 * @param n
		 * @return view
		 */
		public abstract View getView(int n);

		/**
		 * gets the view count
		 * @return
		 */
		public abstract int size();

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
			{
				// Produces one line per view, for example "<Time Region>:40 -> <Time> <Region> ",
				// listing direct children in childrenIterator order, all between "{" and "}".
				// Unlike the dimension outputs, no newline follows the closing brace.
				StringBuffer sb = new StringBuffer();
				sb.append("{\n");
				for (Iterator<View> iterator = this.iterator(); iterator.hasNext();)
					{
						View v = iterator.next();
						sb.append(v + ":" + v.size() + " -> ");
						// A new children iterator is taken per view, so the cost grows with the
						// number of views plus their direct links.
						for (Iterator<View> iter = this.childrenIterator(v); iter.hasNext();)
							{
								sb.append(iter.next() + " ");
							}
						sb.append("\n");
					}
				sb.append("}");
				return sb.toString();
			}
	}
