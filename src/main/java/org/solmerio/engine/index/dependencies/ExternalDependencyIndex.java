package org.solmerio.engine.index.dependencies;

import java.util.List;

import org.solmerio.engine.index.shared.ExternalDependencyInfo;
import org.solmerio.engine.persistence.index.PartitionedIndexBase;
import org.solmerio.lib.commons.collections.ListMap;
import org.solmerio.lib.commons.collections.PairList;

/**
 * Index holding the uploaded dependencies of a file in a partition.
 */
public class ExternalDependencyIndex extends PartitionedIndexBase<ExternalDependencyInfo> {

	/** Returns the uploaded dependencies of every partition, by uniform path of the files. */
	public ListMap<String, ExternalDependencyInfo> getAllDependenciesForFiles(List<String> uniformPaths) {
		ListMap<String, ExternalDependencyInfo> result = new ListMap<>();
		for (String uniformPath : uniformPaths) {
			// Appending the separator limits the prefix match to this file's own partitions, so a
			// longer path such as A.java2 is not taken for A.java.
			PairList<String, ExternalDependencyInfo> entries = getEntriesStartingWith(
					List.of(uniformPath + PARTITION_SEPARATOR));
			for (int i = 0; i < entries.size(); i++) {
				result.add(uniformPath, entries.getSecond(i));
			}
		}
		return result;
	}
}
