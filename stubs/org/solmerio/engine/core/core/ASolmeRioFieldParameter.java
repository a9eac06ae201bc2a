/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.core.core;

/** Marks a field that the engine sets from a processor parameter. */
public @interface ASolmeRioFieldParameter {

	/** The parameter name. */
	String parameter();

	/** The attribute name. */
	String attribute();

	/** The description. */
	String description();

	/** Whether the parameter may be left out. */
	boolean optional() default false;
}
