package org.solmerio.engine.index.dependencies;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.solmerio.engine.commons.findings.location.TextRegionLocation;
import org.solmerio.engine.index.shared.TokenElementInfo;
import org.solmerio.lib.commons.collections.ListMap;

/**
 * Extracts a dependency on each type that an identifier of the file resolves to, at its line.
 */
public class IdentifierDependencyExtractor implements IDependencyExtractor {

	/** Matches an identifier. */
	private static final Pattern IDENTIFIER_PATTERN = Pattern.compile("[A-Za-z_]\\w*");

	/** {@inheritDoc} */
	@Override
	public List<TypeDependencies> extractDependencies(TokenElementInfo element,
			ITypeLookupEnvironment lookupEnvironment, boolean includeThirdPartyDependencies, Logger logger) {
		ListMap<String, TextRegionLocation> locationsByType = new ListMap<>();
		collectDependencies(element, lookupEnvironment, locationsByType);
		return List.of(new TypeDependencies(element.getUniformPath(), locationsByType));
	}

	/** Adds the location of each reference of the file to a type, by type. */
	protected void collectDependencies(TokenElementInfo element,
			ITypeLookupEnvironment lookupEnvironment, ListMap<String, TextRegionLocation> locationsByType) {
		// Lines are numbered from 1 by their position in this split, so a reference on the third
		// line gets region 3-3.
		String[] lines = element.getText().split("\n");
		for (int i = 0; i < lines.length; i++) {
			Matcher matcher = IDENTIFIER_PATTERN.matcher(lines[i]);
			// Every occurrence counts, so a name used twice on a line adds two locations, while a
			// name that resolves to nothing adds none.
			while (matcher.find()) {
				for (String type : lookupEnvironment.resolveType(matcher.group())) {
					locationsByType.add(type, new TextRegionLocation(element.getUniformPath(), i + 1, i + 1));
				}
			}
		}
	}
}
