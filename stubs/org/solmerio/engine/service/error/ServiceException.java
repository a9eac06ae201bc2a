/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.error;

/** Base of the errors a service answers with. */
public class ServiceException extends Exception {

	/** Constructor. */
	public ServiceException(String message) {
		super(message);
	}

	/** Constructor. */
	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
