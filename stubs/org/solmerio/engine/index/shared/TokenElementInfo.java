/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.index.shared;

import eu.cqse.check.framework.scanner.ELanguage;

/** A source file: its uniform path, language and text. */
public class TokenElementInfo {

	/** The uniform path. */
	private final String uniformPath;

	/** The language. */
	private final ELanguage language;

	/** The file's text. */
	private final String text;

	/** Constructor. */
	public TokenElementInfo(String uniformPath, ELanguage language, String text) {
		this.uniformPath = uniformPath;
		this.language = language;
		this.text = text;
	}

	/** Returns the uniform path. */
	public String getUniformPath() {
		return uniformPath;
	}

	/** Returns the language. */
	public ELanguage getLanguage() {
		return language;
	}

	/** Returns the file's text. */
	public String getText() {
		return text;
	}
}
