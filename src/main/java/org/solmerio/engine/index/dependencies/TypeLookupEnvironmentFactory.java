package org.solmerio.engine.index.dependencies;

import eu.cqse.check.framework.scanner.ELanguage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.solmerio.lib.commons.collections.PairList;

/**
 * Creates the lookup environment of a file from the types that it can see: those of the libraries,
 * and those of the files in its own module and in the modules that its module may use. A file in no
 * module sees all files.
 */
public class TypeLookupEnvironmentFactory {

	/** The type index. */
	private final TypeIndex typeIndex;

	/** The method to type mapping index. */
	private final MethodToTypeMappingIndex methodToTypeMappingIndex;

	/** The project module index. */
	private final ProjectModuleIndex projectModuleIndex;

	/** Constructor. */
	public TypeLookupEnvironmentFactory(TypeIndex typeIndex,
			MethodToTypeMappingIndex methodToTypeMappingIndex, ProjectModuleIndex projectModuleIndex) {
		this.typeIndex = typeIndex;
		this.methodToTypeMappingIndex = methodToTypeMappingIndex;
		this.projectModuleIndex = projectModuleIndex;
	}

	/**
	 * Returns the lookup environment of the file. A name resolves to itself when it is a visible
	 * type, else to the visible types that declare a method or function of that name.
	 */
	public ITypeLookupEnvironment getLookupEnvironment(String uniformPath, ELanguage language) {
		// Null means the file is in no module, which makes the types of every file visible below.
		List<String> visibleModuleRoots = getVisibleModuleRoots(uniformPath);
		Set<String> visibleTypes = new HashSet<>();
		PairList<String, ArrayList<String>> entries = typeIndex.getEntriesStartingWith(List.of(""));
		for (int i = 0; i < entries.size(); i++) {
			String key = entries.getFirst(i);
			// Library types are visible whatever the modules.
			if (TypeIndex.isLibraryKey(key) || visibleModuleRoots == null
					|| visibleModuleRoots.stream().anyMatch(root -> isInModule(key, root))) {
				visibleTypes.addAll(entries.getSecond(i));
			}
		}
		// The visible types are fixed when the environment is made, while the method index is read
		// at each lookup.
		return simpleName -> {
			// A type name wins over a method of the same name: "Util" resolves to Util alone, even
			// when some type declares a method Util.
			if (visibleTypes.contains(simpleName)) {
				return List.of(simpleName);
			}
			List<String> types = methodToTypeMappingIndex.getValue(simpleName);
			if (types == null) {
				return List.of();
			}
			// Declaring types outside the visible modules are dropped, so a method name may
			// resolve to nothing.
			return types.stream().filter(visibleTypes::contains).collect(Collectors.toList());
		};
	}

	/**
	 * Returns the roots of the file's module and of the modules it may use, or null when the file is
	 * in no module.
	 */
	private List<String> getVisibleModuleRoots(String uniformPath) {
		PairList<String, ArrayList<String>> modules = projectModuleIndex.getEntriesStartingWith(List.of(""));
		// Keys are sorted, so a nested module's root comes after the roots of the modules around it.
		List<String> visibleRoots = null;
		for (int i = 0; i < modules.size(); i++) {
			// Each matching module overwrites the result, so the last match in sorted key order,
			// the innermost root, decides: for a/b/X.java with roots a and a/b, a/b wins.
			if (isInModule(uniformPath, modules.getFirst(i))) {
				visibleRoots = new ArrayList<>(modules.getSecond(i));
				visibleRoots.add(modules.getFirst(i));
			}
		}
		return visibleRoots;
	}

	/** Returns whether the path lies below the module root. */
	private static boolean isInModule(String uniformPath, String moduleRoot) {
		// The added slash keeps root "a" from matching "ab/X.java".
		return uniformPath.startsWith(moduleRoot.endsWith("/") ? moduleRoot : moduleRoot + "/");
	}
}
