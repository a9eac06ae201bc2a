/* Stand-in for the maker's commons library. */
package org.solmerio.lib.commons.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Utility methods for collections. */
public class CollectionUtils {

	/** Returns the union of the collections as a set. */
	@SafeVarargs
	public static <T> Set<T> unionSet(Collection<T>... collections) {
		Set<T> result = new HashSet<>();
		for (Collection<T> collection : collections) {
			result.addAll(collection);
		}
		return result;
	}

	/** Returns a new sorted list of the elements. */
	public static <T extends Comparable<? super T>> List<T> sort(Collection<T> collection) {
		List<T> result = new ArrayList<>(collection);
		Collections.sort(result);
		return result;
	}
}
