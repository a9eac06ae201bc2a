/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.doc;

/** Registers a service under its id. */
public @interface ASolmeRioService {

	/** The id. */
	String id();

	/** The scope. */
	ESolmeRioServiceScope scope();

	/** The type. */
	ESolmeRioServiceType type();
}
