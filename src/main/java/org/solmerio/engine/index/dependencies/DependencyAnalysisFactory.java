package org.solmerio.engine.index.dependencies;

import eu.cqse.check.framework.scanner.ELanguage;

import org.solmerio.engine.index.dependencies.iec.StructuredTextDependencyExtractor;

/**
 * Creates the dependency analysis for a language.
 */
public class DependencyAnalysisFactory {

	/** Returns the dependency extractor for a file of the language. */
	public static IDependencyExtractor createDependencyExtractor(ELanguage language, String uniformPath) {
		// IEC 61131 files also gain dependencies through variable writes; every other language
		// uses plain identifier matching.
		if (language == ELanguage.IEC61131) {
			return new StructuredTextDependencyExtractor();
		}
		return new IdentifierDependencyExtractor();
	}

	/** Returns the strategy for the language, which keeps every file. */
	public static IFileDependencyFilteringStrategy createTypeDependencyMappingStrategy(ELanguage language) {
		// Keeps every declaring file, so a type declared in two files links to both.
		return (element, uniformPaths) -> uniformPaths;
	}
}
