/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.index.core;

import java.util.List;

/** The keys that one update of an index added or changed, and those it deleted. */
public class KeyDelta {

	/** The added or changed keys. */
	private final List<String> addedOrChangedKeys;

	/** The deleted keys. */
	private final List<String> deletedKeys;

	/** Constructor. */
	public KeyDelta(List<String> addedOrChangedKeys, List<String> deletedKeys) {
		this.addedOrChangedKeys = addedOrChangedKeys;
		this.deletedKeys = deletedKeys;
	}

	/** Returns the added or changed keys. */
	public List<String> getAddedOrChangedKeysAsStrings() {
		return addedOrChangedKeys;
	}

	/** Returns the deleted keys. */
	public List<String> getDeletedKeysAsStrings() {
		return deletedKeys;
	}
}
