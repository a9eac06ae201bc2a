/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.base;

import org.solmerio.engine.service.error.ServiceException;

/** The permissions that the host granted to the request. */
public class ServicePermissions {

	/** Whether reading is allowed. */
	private final boolean readAllowed;

	/** Constructor. */
	public ServicePermissions(boolean readAllowed) {
		this.readAllowed = readAllowed;
	}

	/** Throws when the host denied reading. */
	public void checkRead() throws ServiceException {
		if (!readAllowed) {
			throw new ServiceException("Read permission denied");
		}
	}
}
