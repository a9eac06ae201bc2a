/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.commons.findings.location;

/** A region of lines in a file. */
public class TextRegionLocation extends ElementLocation {

	/** The first line. */
	private final int firstLine;

	/** The last line. */
	private final int lastLine;

	/** Constructor. */
	public TextRegionLocation(String uniformPath, int firstLine, int lastLine) {
		super(uniformPath);
		this.firstLine = firstLine;
		this.lastLine = lastLine;
	}

	/** Returns the location as a string: path:first-last. */
	@Override
	public String toLocationString() {
		return getUniformPath() + ":" + firstLine + "-" + lastLine;
	}
}
