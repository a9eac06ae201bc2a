/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.persistence.index;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.solmerio.lib.commons.collections.PairList;

/** An index of the store: an in-memory map from a string key to a value, sorted by key. */
public abstract class IndexBase<T> {

	/** The values by key. */
	private final TreeMap<String, T> values = new TreeMap<>();

	/** Returns the value of the key, or null. */
	public T getValue(String key) {
		return values.get(key);
	}

	/** Returns the values of the keys, in the same order, with null where a key has no value. */
	public List<T> getValues(List<String> keys) {
		List<T> result = new ArrayList<>();
		for (String key : keys) {
			result.add(values.get(key));
		}
		return result;
	}

	/** Sets the value of the key. */
	public void setValue(String key, T value) {
		values.put(key, value);
	}

	/** Sets the values of all pairs. */
	public void setValues(PairList<String, T> pairs) {
		for (int i = 0; i < pairs.size(); i++) {
			values.put(pairs.getFirst(i), pairs.getSecond(i));
		}
	}

	/** Removes the values of the keys. */
	public void removeValues(Collection<String> keys) {
		values.keySet().removeAll(keys);
	}

	/** Returns every entry whose key starts with one of the prefixes, sorted by key. */
	public PairList<String, T> getEntriesStartingWith(List<String> prefixes) {
		PairList<String, T> result = new PairList<>();
		for (Map.Entry<String, T> entry : values.entrySet()) {
			if (prefixes.stream().anyMatch(entry.getKey()::startsWith)) {
				result.add(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
}
