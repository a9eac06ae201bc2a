/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.doc;

/** Documents the parameters of a service. */
public @interface ASolmeRioServiceParameterDocs {

	/** The parameters. */
	ASolmeRioServiceParameterDoc[] value();
}
