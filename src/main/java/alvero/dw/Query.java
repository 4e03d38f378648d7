/*
 * Represents a query as a where set and a group-by set of dimensions, each insertion-ordered, with
 * a cached row count for each set equal to the product of its dimensions' sizes. Single add and
 * remove calls keep the cache current by multiplying or dividing. Bulk calls only mark it invalid,
 * so whereRowCount() or groupbyRowCount() recompute it on the next read. Clearing resets a count
 * to 1, the empty product.
 */
package alvero.dw;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Query representation is made of group by set and where set
 */
public class Query implements Serializable
	{
		private Set<Dimension> where = new LinkedHashSet<Dimension>();
		private Set<Dimension> groupby = new LinkedHashSet<Dimension>();
		/**
		 * Static counter shared by all queries; only the unnamed constructors use it, giving names
		 * Query-1, Query-2 and so on.
		 */
		private static int count = 0;
		private String name;
		/**
		 * The cached count is trusted only while its valid flag is true; int products wrap
		 * silently if sizes are large.
		 */
		private int whereRowCount = 1;
		private boolean whereRCvalid = true;
		private int groupbyRowCount = 1;
		private boolean groupbyRCvalid = true;

		public Query()
			{
				this.name = "Query-" + (++count);
			}

		public Query(String name)
			{
				if (name == null) throw new IllegalArgumentException("Query name cann't be null");
				this.name = name;
			}

		public Query(Set<Dimension> where, Set<Dimension> groupby)
			{
				this.name = "Query-" + (++count);
				if (where != null)
					{
						// The caller's set is stored itself, not copied, so later changes made
						// through that reference skip the cached count; a null set leaves the
						// empty set and a count of 1.
						this.where = where;
						for (Dimension dim : where) {whereRowCount *= dim.getSize();}
						whereRCvalid = true;
					}
				if (groupby != null)
					{
						this.groupby = groupby;
						for (Dimension dim : groupby) {groupbyRowCount *= dim.getSize();}
						groupbyRCvalid = true;
					}
			}

		public Query(String name, Set<Dimension> where, Set<Dimension> groupby)
			{
				if (name == null) throw new IllegalArgumentException("Query name cann't be null");
				this.name = name;
				if (where != null)
					{
						this.where = where;
						for (Dimension dim : where) {whereRowCount *= dim.getSize();}
						whereRCvalid = true;
					}
				if (groupby != null)
					{
						this.groupby = groupby;
						for (Dimension dim : groupby) {groupbyRowCount *= dim.getSize();}
						groupbyRCvalid = true;
					}
			}

		public String getName()
			{
				return name;
			}

		public void setName(String name)
			{
				this.name = name;
			}

		public boolean addGroupBy(Dimension e)
			{
				boolean toReturn = groupby.add(e);
				// A duplicate add returns false and leaves the count alone; otherwise sizes 4 then
				// 3 give 12.
				if (toReturn) groupbyRowCount *= e.getSize();
				return toReturn;
			}

		public boolean addAllGroupBy(Collection<? extends Dimension> c)
			{
				// The flag drops before the add, so the next groupbyRowCount() recomputes from the
				// whole set.
				groupbyRCvalid = false;
				return groupby.addAll(c);
			}

		public void clearGroupBy()
			{
				groupby.clear();
				groupbyRowCount = 1;
				groupbyRCvalid = true;
			}

		public boolean containsGroupBy(final Dimension o)
			{
				return groupby.contains(o);
			}

		public boolean containsAllGroupBy(final Collection<?> c)
			{
				return groupby.containsAll(c);
			}

		public boolean isEmptyGroupBy()
			{
				return groupby.isEmpty();
			}

		public boolean removeGroupBy(final Dimension o)
			{
				boolean toReturn = groupby.remove(o);
				// Division undoes the multiply done on add: 12 with a size-3 dimension removed
				// gives 4; a size of zero throws ArithmeticException.
				if (toReturn) groupbyRowCount /= o.getSize();
				return toReturn;
			}

		public boolean removeAllGroupBy(final Collection<? extends Dimension> c)
			{
				groupbyRCvalid = false;
				return groupby.removeAll(c);
			}

		public boolean retainAllGroupBy(final Collection<? extends Dimension> c)
			{
				groupbyRCvalid = false;
				return groupby.retainAll(c);
			}

		public int sizeGroupBy()
			{
				return groupby.size();
			}

		public boolean addWhere(final Dimension e)
			{
				boolean toReturn = where.add(e);
				if (toReturn) whereRowCount *= e.getSize();
				return toReturn;
			}

		public boolean addAllWhere(final Collection<? extends Dimension> c)
			{
				whereRCvalid = false;
				return where.addAll(c);
			}

		public void clearWhere()
			{
				where.clear();
				// 1 is the empty product, so the count is valid again without a recompute.
				whereRowCount = 1;
				whereRCvalid = true;
			}

		public boolean containsWhere(final Dimension o)
			{
				return where.contains(o);
			}

		public boolean containsAllWhere(final Collection<?> c)
			{
				return where.containsAll(c);
			}

		public boolean isEmptyWhere()
			{
				return where.isEmpty();
			}

		public boolean removeWhere(final Dimension o)
			{
				boolean toReturn = where.remove(o);
				if (toReturn) whereRowCount /= o.getSize();
				return toReturn;
			}

		public boolean removeAllWhere(final Collection<?> c)
			{
				whereRCvalid = false;
				return where.removeAll(c);
			}

		public boolean retainAllWhere(final Collection<?> c)
			{
				whereRCvalid = false;
				return where.retainAll(c);
			}

		public int sizeWhere()
			{
				return where.size();
			}

		public Collection<Dimension> whereDimensions()
			{
				// Read-only views backed by the sets, so they reflect later changes and are what
				// ConfigurationManager checks views against.
				return Collections.unmodifiableCollection(where);
			}

		public Collection<Dimension> groupbyDimensions()
			{
				return Collections.unmodifiableCollection(groupby);
			}

		public int whereRowCount()
			{
				// Recomputes only after a bulk change, then caches: where of sizes 2 and 5 gives
				// 10 until the set is changed in bulk again.
				if (whereRCvalid) return whereRowCount;
				int count = 1;
				for (Dimension dim : where) {count *= dim.getSize();}
				whereRowCount = count;
				whereRCvalid = true;
				return whereRowCount;
			}

		public int groupbyRowCount()
			{
				if (groupbyRCvalid) return groupbyRowCount;
				int count = 1;
				for (Dimension dim : groupby) {count *= dim.getSize();}
				groupbyRowCount = count;
				groupbyRCvalid = true;
				return groupbyRowCount;
			}

		public String toString()
			{
				StringBuffer buf = new StringBuffer();
				buf.append(name + " : \n");
				buf.append("where : " + where + "\n");
				buf.append("groupby : " + groupby + "\n");
				return buf.toString();
			}
	}
