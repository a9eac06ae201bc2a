/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.doc;

/** The kind of a service. */
public enum ESolmeRioServiceType {
	/** A core service. */
	CORE
}
