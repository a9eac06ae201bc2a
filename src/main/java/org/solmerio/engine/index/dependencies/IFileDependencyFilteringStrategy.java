package org.solmerio.engine.index.dependencies;

import java.util.Collection;

import org.solmerio.engine.index.shared.TokenElementInfo;

/**
 * Decides which of the files that declare a type a file keeps as its dependencies.
 */
public interface IFileDependencyFilteringStrategy {

	/** Returns the uniform paths that the file keeps as its dependencies. */
	Collection<String> filterDependencies(TokenElementInfo element, Collection<String> uniformPaths);
}
