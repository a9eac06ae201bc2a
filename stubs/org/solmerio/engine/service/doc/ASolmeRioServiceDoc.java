/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.doc;

/** Documents a service. */
public @interface ASolmeRioServiceDoc {

	/** The description. */
	String description();
}
