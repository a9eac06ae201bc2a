/* Stand-in for the maker's commons library. */
package org.solmerio.lib.commons.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A list of pairs. */
public class PairList<S, T> {

	/** The first elements. */
	private final List<S> firsts = new ArrayList<>();

	/** The second elements. */
	private final List<T> seconds = new ArrayList<>();

	/** Adds a pair. */
	public void add(S first, T second) {
		firsts.add(first);
		seconds.add(second);
	}

	/** Returns the number of pairs. */
	public int size() {
		return firsts.size();
	}

	/** Returns the first element of the pair at the index. */
	public S getFirst(int index) {
		return firsts.get(index);
	}

	/** Returns the second element of the pair at the index. */
	public T getSecond(int index) {
		return seconds.get(index);
	}

	/** Returns the pairs as a map, in list order; a later pair wins for an equal key. */
	public Map<S, T> toMap() {
		Map<S, T> map = new LinkedHashMap<>();
		for (int i = 0; i < size(); i++) {
			map.put(firsts.get(i), seconds.get(i));
		}
		return map;
	}
}
