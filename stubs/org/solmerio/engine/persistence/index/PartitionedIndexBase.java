/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.persistence.index;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An index whose keys are a uniform path, a separator and a partition. */
public abstract class PartitionedIndexBase<T> extends IndexBase<T> {

	/** Separates the uniform path from the partition in a key. */
	public static final String PARTITION_SEPARATOR = "::";

	/** Returns the distinct uniform paths of the keys. */
	public static List<String> getUniformPaths(Collection<String> keys) {
		List<String> paths = new ArrayList<>();
		for (String key : keys) {
			String path = key.substring(0, key.lastIndexOf(PARTITION_SEPARATOR));
			if (!paths.contains(path)) {
				paths.add(path);
			}
		}
		return paths;
	}
}
