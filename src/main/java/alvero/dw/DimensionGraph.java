package alvero.dw;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Dimension graph is a node of the lattice of the cube. It contains dimension
 * components, which may be a group by dimension in a query or the rollup of one
 * or more dimensions.
 */
public abstract class DimensionGraph implements Iterable<DimensionComponent>, Serializable
	{
		/**
		 * Left for subclasses to assign; getName returns it as it is.
		 */
		protected String name;

		/**
		 * gets the graph name
		 * @return
		 */
		public String getName() {return name;}

		/**
		 * add a root dimension to the graph
		 * @param root
		 * @return null if unsuccessfully added
		 */
		public abstract DimensionComponent addRootDim(Dimension root);

		/**
		 * removes a dimension component from the graph. remove the dimension related to
		 * this dimension if they are not related to other.
		 * @param dim
		 * @return weather there was such a dimension to begin with
		 * @throws IllegalArgumentException if dim is null
		 */
		public abstract boolean removeDimComp(DimensionComponent dim);

		/**
		 * get component count
		 * @return
		 */
		public abstract int count();

		/**
		 * gets one selected component
		 * @param n
		 * @return component
		 */
		public abstract DimensionComponent getComponent(int n);

		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString()
			{
				// Output starts with "{ " and the graph name, then each component's own bracketed
				// block in iteration order, and ends with "}" and a newline. A graph whose name
				// was never set prints "null".
				StringBuffer sb = new StringBuffer();
				sb.append("{ " + getName() + "\n");
				for (Iterator<DimensionComponent> iterator = this.iterator(); iterator.hasNext();)
					{
						DimensionComponent comp = iterator.next();
						sb.append(comp);
					}
				sb.append("}\n");
				return sb.toString();
			}
	}
