package org.solmerio.engine.index.dependencies;

import java.util.Collection;

import org.solmerio.engine.commons.findings.location.TextRegionLocation;
import org.solmerio.lib.commons.collections.ListMap;

/**
 * The types that a file depends on, each with the locations where the file refers to it.
 */
public class TypeDependencies {

	/** The uniform path of the file. */
	private final String uniformPath;

	/** The locations by type. */
	private final ListMap<String, TextRegionLocation> locationsByType;

	/** Constructor. */
	public TypeDependencies(String uniformPath, ListMap<String, TextRegionLocation> locationsByType) {
		this.uniformPath = uniformPath;
		this.locationsByType = locationsByType;
	}

	/** Returns the types. */
	public Collection<String> getDependencies() {
		// Each type appears once however many locations it has, since the types are the keys of
		// the location map.
		return locationsByType.getKeys();
	}
}
