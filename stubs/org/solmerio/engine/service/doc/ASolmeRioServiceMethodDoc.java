/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.doc;

import org.solmerio.engine.service.shared.EHttpMethod;

/** Documents a method of a service. */
public @interface ASolmeRioServiceMethodDoc {

	/** The method. */
	EHttpMethod method();

	/** The return value. */
	String returnValue();

	/** The description. */
	String description();
}
