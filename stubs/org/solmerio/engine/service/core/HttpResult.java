/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.core;

/** The answer of a service: a content type and a body. */
public class HttpResult {

	/** The content type. */
	private final String contentType;

	/** The body. */
	private final String body;

	/** Constructor. */
	public HttpResult(String contentType, String body) {
		this.contentType = contentType;
		this.body = body;
	}

	/** Returns the body. */
	public String getBody() {
		return body;
	}
}
