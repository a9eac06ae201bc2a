/* Stand-in for the maker's commons library. */
package org.solmerio.lib.commons.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Maps each key to a list of values, in insertion order. */
public class ListMap<S, T> {

	/** The lists by key. */
	private final Map<S, List<T>> map = new LinkedHashMap<>();

	/** Adds a value to the list of the key. */
	public void add(S key, T value) {
		map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}

	/** Adds all values to the list of the key. */
	public void addAll(S key, Collection<? extends T> values) {
		map.computeIfAbsent(key, k -> new ArrayList<>()).addAll(values);
	}

	/** Returns the list of the key, or null when the key is absent. */
	public List<T> getCollection(S key) {
		return map.get(key);
	}

	/** Returns the list of the key, or an empty list when the key is absent. */
	public List<T> getCollectionOrEmpty(S key) {
		return map.getOrDefault(key, Collections.emptyList());
	}

	/** Returns the keys. */
	public Set<S> getKeys() {
		return map.keySet();
	}
}
