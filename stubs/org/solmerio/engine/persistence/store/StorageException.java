/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.persistence.store;

import org.solmerio.engine.core.core.SolmeRioException;

/** Signals a problem of the store; the in-memory stand-in store raises none. */
public class StorageException extends SolmeRioException {
}
