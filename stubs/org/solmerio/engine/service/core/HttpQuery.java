/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.service.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.solmerio.engine.service.error.BadRequestException;
import org.solmerio.engine.service.shared.EHttpMethod;

/** A request to a service: method, target as the host got it, and parameters. */
public class HttpQuery {

	/** The method. */
	private final EHttpMethod method;

	/** The target. */
	private final String target;

	/** The parameters by name. */
	private final Map<String, String> parameters;

	/** Constructor. */
	public HttpQuery(EHttpMethod method, String target, Map<String, String> parameters) {
		this.method = method;
		this.target = target;
		this.parameters = parameters;
	}

	/** Returns the method. */
	public EHttpMethod getMethod() {
		return method;
	}

	/** Returns the target. */
	public String getTarget() {
		return target;
	}

	/** Returns the parameter's value split at commas, or null when it is absent. */
	public List<String> getStringListParameter(String name) {
		String value = parameters.get(name);
		if (value == null) {
			return null;
		}
		return value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(","));
	}

	/** Returns the parameter as a number, or the default when it is absent. */
	public long getLongParameter(String name, long defaultValue) throws BadRequestException {
		String value = parameters.get(name);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			throw new BadRequestException("Invalid long parameter value: " + value, e);
		}
	}
}
