/*
 * Models a dimension as a name plus a non-negative size, the size being the factor Query
 * multiplies into its row counts; NULL_DIMENSION is a shared instance whose name can't be changed.
 */
package alvero.dw;

import java.io.Serializable;

public class Dimension implements Serializable
	{
		/**
		 * Only renaming is blocked: toString prints NULL while getName still returns the name
		 * given here.
		 */
		public static final Dimension NULL_DIMENSION = new Dimension("NULL DIMENSION")
			{
				public void setName(String name)
					{
						throw new IllegalArgumentException("Cann't change the name of a null dimension");
					}

				public String toString()
					{
						return "NULL";
					}
			};

		/**
		 * Static and bumped only by the two constructors that make a name, so the first such
		 * dimension is Dimension-1.
		 */
		private static int count = 0;
		private String name;
		/**
		 * Defaults to 1, which leaves a product of sizes unchanged.
		 */
		private int size = 1;

		public Dimension()
			{
				this.name = "Dimension-" + (++count);
			}

		public Dimension(String name)
			{
				if (name == null) throw new IllegalArgumentException("Dimension name cann't be null");
				this.name = name;
			}

		public Dimension(int size)
			{
				if (size < 0) throw new IllegalArgumentException("Dimension size cann't be negative");
				this.size = size;
				this.name = "Dimension-" + (++count);
			}

		public Dimension(String name, int size)
			{
				super();
				if (name == null) throw new IllegalArgumentException("Dimension name cann't be null");
				this.name = name;
				if (size < 0) throw new IllegalArgumentException("Dimension size cann't be negative");
				this.size = size;
			}

		public String getName()
			{
				return name;
			}

		public void setName(String name)
			{
				if (name == null) throw new IllegalArgumentException("Dimension name cann't be null");
				this.name = name;
			}

		public int getSize()
			{
				return size;
			}

		public void setSize(int size)
			{
				if (size < 0) throw new IllegalArgumentException("Dimension size cann't be negative");
				this.size = size;
			}

		/*(non-Javadoc)
		* @see java.lang.Object#toString()
		*/
		public String toString()
			{
				return this.getName();
			}
	}
