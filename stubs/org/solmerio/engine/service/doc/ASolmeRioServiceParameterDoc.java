/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.doc;

import org.solmerio.engine.service.shared.EHttpMethod;

/** Documents a parameter of a service. */
public @interface ASolmeRioServiceParameterDoc {

	/** The methods that take the parameter. */
	EHttpMethod[] methods();

	/** The name. */
	String name();

	/** The description. */
	String description();

	/** Whether the parameter is required. */
	boolean required();
}
