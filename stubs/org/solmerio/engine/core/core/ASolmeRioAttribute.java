/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.core.core;

/** Marks a method argument as an attribute of a processor parameter. */
public @interface ASolmeRioAttribute {

	/** The attribute name. */
	String name();

	/** The description. */
	String description();
}
