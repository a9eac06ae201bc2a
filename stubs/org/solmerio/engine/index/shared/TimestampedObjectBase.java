/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.index.shared;

/** Base of objects stored under a timestamp. */
public abstract class TimestampedObjectBase {

	/** The timestamp. */
	private final long timestamp;

	/** Constructor. */
	protected TimestampedObjectBase(long timestamp) {
		this.timestamp = timestamp;
	}

	/** Returns the timestamp. */
	public long getTimestamp() {
		return timestamp;
	}
}
