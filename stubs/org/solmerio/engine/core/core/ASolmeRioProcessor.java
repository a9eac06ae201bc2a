/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.core.core;

/** Marks a class as a processor of the engine. */
public @interface ASolmeRioProcessor {

	/** The description. */
	String description();
}
