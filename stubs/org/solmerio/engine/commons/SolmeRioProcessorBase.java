/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.commons;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.solmerio.engine.core.core.SolmeRioException;

/** Base of the processors that the engine runs. */
public abstract class SolmeRioProcessorBase {

	/** Runs the processor once its parameters are set. */
	public abstract Object process() throws SolmeRioException;

	/** Returns the processor's logger. */
	protected Logger getLogger() {
		return LoggerFactory.getLogger(getClass());
	}
}
