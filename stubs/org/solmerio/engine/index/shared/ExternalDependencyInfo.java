/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.index.shared;

import java.util.List;

import org.solmerio.engine.commons.findings.location.TextRegionLocation;

/** Dependencies of a file that were uploaded from outside. */
public class ExternalDependencyInfo {

	/** The dependencies. */
	private final List<Dependency> dependencies;

	/** Constructor. */
	public ExternalDependencyInfo(List<Dependency> dependencies) {
		this.dependencies = dependencies;
	}

	/** Returns the dependencies. */
	public List<Dependency> getDependencies() {
		return dependencies;
	}

	/** One dependency: a target type and where the file refers to it. */
	public static class Dependency {

		/** The target type. */
		private final String target;

		/** The locations. */
		private final List<TextRegionLocation> locations;

		/** Constructor. */
		public Dependency(String target, List<TextRegionLocation> locations) {
			this.target = target;
			this.locations = locations;
		}

		/** Returns the target type. */
		public String getTarget() {
			return target;
		}

		/** Returns the locations. */
		public List<TextRegionLocation> getLocations() {
			return locations;
		}
	}
}
