/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.commons.findings.location;

/** The location of a whole file, by its uniform path. */
public class ElementLocation {

	/** The uniform path. */
	private final String uniformPath;

	/** Constructor. */
	public ElementLocation(String uniformPath) {
		this.uniformPath = uniformPath;
	}

	/** Returns the uniform path. */
	public String getUniformPath() {
		return uniformPath;
	}

	/** Returns the location as a string: the uniform path. */
	public String toLocationString() {
		return uniformPath;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return toLocationString();
	}
}
