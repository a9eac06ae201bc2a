/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.core.core;

/** Base of the engine's checked exceptions. */
public class SolmeRioException extends Exception {
}
