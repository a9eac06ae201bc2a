/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.index.base;

import java.util.List;

/** Filters the entries of a time range query. */
public interface ITimestampFilter<T> {

	/** Returns the entries that are kept, in the given order. */
	List<? extends T> filter(List<? extends T> entries);
}
