package org.solmerio.engine.index.dependencies;

import java.util.List;

import org.slf4j.Logger;
import org.solmerio.engine.index.shared.TokenElementInfo;

/**
 * Extracts the type dependencies of a file.
 */
public interface IDependencyExtractor {

	/** Returns the type dependencies of the file. */
	List<TypeDependencies> extractDependencies(TokenElementInfo element,
			ITypeLookupEnvironment lookupEnvironment, boolean includeThirdPartyDependencies, Logger logger);
}
