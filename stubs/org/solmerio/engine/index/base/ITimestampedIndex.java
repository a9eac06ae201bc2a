/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.index.base;

import java.util.List;

import org.solmerio.engine.index.shared.TimestampedObjectBase;

/** An index of entries stored under their timestamps. */
public interface ITimestampedIndex<T extends TimestampedObjectBase> {

	/** Returns the entry of each timestamp, in request order with duplicates kept. */
	List<T> getEntries(List<Long> timestamps);

	/** Returns the newest timestamp. */
	long getNewestTimestamp();

	/** Returns the oldest timestamp. */
	long getOldestTimestamp();

	/** Returns the entries from the older to the newer timestamp, both inclusive, oldest first. */
	List<T> getEntriesBetween(long olderTimestamp, long newerTimestamp);
}
