/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.doc;

/** Where a service is served. */
public enum ESolmeRioServiceScope {
	/** Per project. */
	PROJECT
}
