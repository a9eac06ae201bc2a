/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.error;

/** The request is malformed. */
public class BadRequestException extends ServiceException {

	/** Constructor. */
	public BadRequestException(String message) {
		super(message);
	}

	/** Constructor. */
	public BadRequestException(String message, Throwable cause) {
		super(message, cause);
	}
}
