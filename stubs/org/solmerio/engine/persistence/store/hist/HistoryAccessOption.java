/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.persistence.store.hist;

/** Which state of the store to read: the latest, or the state at a timestamp. */
public class HistoryAccessOption {

	/** The timestamp, or null for the latest state. */
	private final Long timestamp;

	/** Constructor. */
	private HistoryAccessOption(Long timestamp) {
		this.timestamp = timestamp;
	}

	/** Returns the option for the latest state. */
	public static HistoryAccessOption latest() {
		return new HistoryAccessOption(null);
	}

	/** Returns the option for the state at the timestamp. */
	public static HistoryAccessOption at(long timestamp) {
		return new HistoryAccessOption(timestamp);
	}
}
