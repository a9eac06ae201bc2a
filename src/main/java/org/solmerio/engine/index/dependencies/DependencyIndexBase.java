package org.solmerio.engine.index.dependencies;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.solmerio.engine.persistence.index.IndexBase;
import org.solmerio.lib.commons.collections.PairList;

/**
 * Base of the indexes holding, for each uniform path, the sorted uniform paths it is linked to.
 */
public abstract class DependencyIndexBase extends IndexBase<ArrayList<String>> {

	/**
	 * Removes each path from the inverse entries of its old forward dependencies. An inverse entry
	 * left empty is removed.
	 */
	public static void removeInverseDependencies(DependencyIndexBase dependencyIndex,
			DependencyIndexBase inverseDependencyIndex, List<String> uniformPaths) {
		// Must run while the forward index still holds the old dependencies, since those are the
		// only way to find the inverse entries that name each path.
		for (String uniformPath : uniformPaths) {
			List<String> dependencies = dependencyIndex.getValue(uniformPath);
			if (dependencies == null) {
				continue;
			}
			for (String dependency : dependencies) {
				ArrayList<String> dependents = inverseDependencyIndex.getValue(dependency);
				if (dependents == null) {
					continue;
				}
				// The edited list is either written back or its key removed, so the inverse index
				// never keeps an empty entry.
				dependents.remove(uniformPath);
				if (dependents.isEmpty()) {
					inverseDependencyIndex.removeValues(List.of(dependency));
				} else {
					inverseDependencyIndex.setValue(dependency, dependents);
				}
			}
		}
	}

	/** Adds each path to the inverse entry of each of its dependencies, sorted, without duplicates. */
	public static void updateInverseDependencies(DependencyIndexBase inverseDependencyIndex,
			PairList<String, ArrayList<String>> fileDependencies) {
		for (int i = 0; i < fileDependencies.size(); i++) {
			for (String dependency : fileDependencies.getSecond(i)) {
				// A TreeSet merges the old dependents with the new one, keeping the entry sorted
				// and free of duplicates: [b, d] plus c gives [b, c, d].
				TreeSet<String> dependents = new TreeSet<>();
				List<String> oldDependents = inverseDependencyIndex.getValue(dependency);
				if (oldDependents != null) {
					dependents.addAll(oldDependents);
				}
				dependents.add(fileDependencies.getFirst(i));
				inverseDependencyIndex.setValue(dependency, new ArrayList<>(dependents));
			}
		}
	}
}
