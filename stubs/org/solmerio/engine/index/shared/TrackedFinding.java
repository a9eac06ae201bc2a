/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.index.shared;

import java.util.List;

import org.solmerio.engine.commons.findings.location.ElementLocation;

/** A finding tracked through the history, with the locations of its siblings. */
public class TrackedFinding {

	/** The finding id. */
	private final String id;

	/** The findings partition the finding comes from. */
	private final String findingIndexPartition;

	/** The location. */
	private final ElementLocation location;

	/** The locations of the sibling findings. */
	private final List<ElementLocation> siblingLocations;

	/** Constructor. */
	public TrackedFinding(String id, String findingIndexPartition, ElementLocation location,
			List<ElementLocation> siblingLocations) {
		this.id = id;
		this.findingIndexPartition = findingIndexPartition;
		this.location = location;
		this.siblingLocations = siblingLocations;
	}

	/** Returns the finding id. */
	public String getId() {
		return id;
	}

	/** Returns the findings partition. */
	public String getFindingIndexPartition() {
		return findingIndexPartition;
	}

	/** Returns the location. */
	public ElementLocation getLocation() {
		return location;
	}

	/** Returns the locations of the sibling findings. */
	public List<ElementLocation> getSiblingLocations() {
		return siblingLocations;
	}
}
