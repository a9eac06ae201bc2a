/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.base;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.solmerio.engine.persistence.store.StorageException;
import org.solmerio.engine.persistence.store.hist.HistoryAccessOption;
import org.solmerio.engine.service.core.HttpQuery;
import org.solmerio.engine.service.core.HttpResult;
import org.solmerio.engine.service.error.ServiceException;

/** Base of the HTTP services; the host hands in the permissions and the project's indexes. */
public abstract class SolmeRioServiceBase {

	/** The indexes that the host handed in, by class. */
	private final Map<Class<?>, Object> projectIndexes = new HashMap<>();

	/** The permissions; reading is denied until the host grants it. */
	private ServicePermissions permissions = new ServicePermissions(false);

	/** Answers the query. */
	public abstract HttpResult process(HttpQuery query) throws ServiceException, StorageException;

	/** Sets the permissions of the request (called by the host). */
	public void setPermissions(ServicePermissions permissions) {
		this.permissions = permissions;
	}

	/** Hands an index of the project to the service (called by the host). */
	public void addProjectIndex(Object index) {
		projectIndexes.put(index.getClass(), index);
	}

	/** Returns the permissions. */
	protected ServicePermissions getPermissions() {
		return permissions;
	}

	/** Returns the project's index of the class; the stand-in store keeps only the latest state. */
	protected <I> I openProjectIndex(Class<I> indexClass, HistoryAccessOption historyAccessOption) {
		return indexClass.cast(projectIndexes.get(indexClass));
	}

	/** Returns the object as a JSON result. */
	protected HttpResult serializeObjectToHttp(Object object, HttpQuery query) {
		return new HttpResult("application/json", new Gson().toJson(object));
	}

	/** Returns the service's logger. */
	protected Logger getLogger() {
		return LoggerFactory.getLogger(getClass());
	}
}
