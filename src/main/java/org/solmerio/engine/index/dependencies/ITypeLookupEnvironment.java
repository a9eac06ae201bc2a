package org.solmerio.engine.index.dependencies;

import java.util.List;

/**
 * Resolves the simple names used in a file to the names of types.
 */
public interface ITypeLookupEnvironment {

	/** Returns the names of the types that the simple name refers to, empty when there are none. */
	List<String> resolveType(String simpleName);
}
