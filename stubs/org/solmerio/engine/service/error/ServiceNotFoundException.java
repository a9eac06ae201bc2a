/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.error;

/** The request names no service or query that exists. */
public class ServiceNotFoundException extends ServiceException {

	/** Constructor. */
	public ServiceNotFoundException(String message) {
		super(message);
	}

	/** Constructor. */
	public ServiceNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
