/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.core.core;

/** Marks a method that the engine calls with a processor parameter. */
public @interface ASolmeRioParameter {

	/** The parameter name. */
	String name();

	/** How often the parameter must occur at least. */
	int minOccurrences();

	/** How often the parameter may occur at most. */
	int maxOccurrences();

	/** The description. */
	String description();
}
