/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.index.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.solmerio.engine.index.shared.TimestampedObjectBase;

/** Utility methods for timestamped indexes. */
public class TimestampedIndexUtils {

	/**
	 * Returns at most numResults filtered entries between both timestamps, inclusive, ordered from
	 * the start toward the end.
	 */
	public static <T extends TimestampedObjectBase> List<? extends T> obtainEntriesBetween(
			int numResults, long start, long end, ITimestampedIndex<? extends T> index,
			ITimestampFilter<T> filter) {
		List<T> entries = new ArrayList<>(
				index.getEntriesBetween(Math.min(start, end), Math.max(start, end)));
		if (start > end) {
			Collections.reverse(entries);
		}
		List<? extends T> filtered = filter.filter(entries);
		return filtered.subList(0, Math.min(numResults, filtered.size()));
	}
}
