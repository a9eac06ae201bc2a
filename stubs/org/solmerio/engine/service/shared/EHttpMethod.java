/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.shared;

/** The HTTP methods. */
public enum EHttpMethod {
	/** GET. */
	GET,
	/** POST. */
	POST,
	/** PUT. */
	PUT,
	/** DELETE. */
	DELETE
}
