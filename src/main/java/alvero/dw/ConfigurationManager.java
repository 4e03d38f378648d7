/*
 * Holds a named configuration of one ViewGraph and an insertion-ordered set of queries, and
 * answers which views can serve a query. The query methods pass straight through to the set.
 * useableViews hands out a fresh UsableViewsIterator for each traversal. That iterator walks the
 * graph's views by index and yields those whose dimensions cover every group-by and where
 * dimension of the query.
 */
package alvero.dw;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ConfigurationManager implements Serializable
	{
		private ViewGraph views;
		/**
		 * Package-visible and insertion-ordered, so queries() returns queries in the order they
		 * were added.
		 */
		Set<Query> queries = new LinkedHashSet<Query>();
		private String name;

		public ConfigurationManager(String name)
			{
				this.name = name;
			}

		public ConfigurationManager(String name, ViewGraph views, Set<Query> queries)
			{
				this.name = name;
				this.views = views;
				// The queries are copied into this set, while the graph is kept by reference.
				this.queries.addAll(queries);
			}

		public String getName()
			{
				return name;
			}

		public void setName(String name)
			{
				this.name = name;
			}

		public ViewGraph getViews()
			{
				return views;
			}

		public void setViews(ViewGraph views)
			{
				this.views = views;
			}

		public boolean addQuery(Query e)
			{
				return this.queries.add(e);
			}

		public boolean addAllQueries(Collection<? extends Query> c)
			{
				return this.queries.addAll(c);
			}

		public void clearQueries()
			{
				this.queries.clear();
			}

		public boolean containsQuery(Object o)
			{
				return this.queries.contains(o);
			}

		public boolean containsAllQueries(Collection<?> c)
			{
				return this.queries.containsAll(c);
			}

		public boolean isEmptyQueries()
			{
				return this.queries.isEmpty();
			}

		public boolean removeQuery(Object o)
			{
				return this.queries.remove(o);
			}

		public boolean removeAllQueries(Collection<?> c)
			{
				return this.queries.removeAll(c);
			}

		public int sizeQueries()
			{
				return this.queries.size();
			}

		/**
		 * a view is usable for a query if it contains all of the query's
		 * group by and where dimensions
		 */
		private boolean isUsable(View view, Query query)
			{
				// A query with no group-by and no where dimensions passes both loops, so every
				// view is usable for it.
				for (Dimension dim : query.groupbyDimensions())
					{
						if (!view.containsDimension(dim)) return false;
					}
				for (Dimension dim : query.whereDimensions())
					{
						if (!view.containsDimension(dim)) return false;
					}
				return true;
			}

		public Iterable<Integer> useableViews(final Query query)
			{
				return new Iterable<Integer>()
					{
						public Iterator<Integer> iterator()
							{
								// A new iterator per call lets the same Iterable be traversed more
								// than once.
								return new UsableViewsIterator(query);
							}
					};
			}

		public Iterable<Query> queries()
			{
				return new Iterable<Query>()
					{
						public Iterator<Query> iterator()
							{
								// Iterates the live set, so removals through this iterator change
								// the configuration.
								return queries.iterator();
							}
					};
			}

		/**
		 * iterates over the indexes of the views usable for a query
		 */
		class UsableViewsIterator implements Iterator<Integer>
			{
				Query query;
				/**
				 * Holds the index of the next usable view, or -1 once none are left; the
				 * constructor and each next() call look one usable view ahead. With usable views
				 * at indexes 1 and 3 of four, the constructor sets 1, next() returns 1 and sets 3,
				 * then next() returns 3 and sets -1.
				 */
				int nextIndex = 0;

				public UsableViewsIterator(Query query)
					{
						this.query = query;
						for (int i = nextIndex; i < views.size(); i++)
							{
								if (isUsable(views.getView(i), this.query))
									{
										nextIndex = i;
										return;
									}
							}
						nextIndex = -1;
					}

				public boolean hasNext()
					{
						return nextIndex != -1;
					}

				public Integer next()
					{
						int toReturn = nextIndex;
						for (int i = nextIndex + 1; i < views.size(); i++)
							{
								if (isUsable(views.getView(i), query))
									{
										nextIndex = i;
										return toReturn;
									}
							}
						nextIndex = -1;
						return toReturn;
					}

				public void remove()
					{
						throw new UnsupportedOperationException();
					}
			}
	}
