package org.solmerio.engine.index.dependencies;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.solmerio.engine.index.core.KeyDelta;
import org.solmerio.engine.persistence.index.IndexBase;
import org.solmerio.lib.commons.collections.ListMap;
import org.solmerio.lib.commons.collections.PairList;

/**
 * Index holding the names of the types that each file declares, by uniform path. The types of an
 * external library stand under the library's name with the {@link #LIBRARY_PREFIX}.
 */
public class TypeIndex extends IndexBase<ArrayList<String>> {

	/** Prefix of the keys of external libraries. */
	public static final String LIBRARY_PREFIX = "#library#";

	/** Returns whether the key is an external library's. */
	public static boolean isLibraryKey(String key) {
		// Libraries and files are told apart only by this prefix, so a uniform path must never
		// begin with it.
		return key.startsWith(LIBRARY_PREFIX);
	}

	/** Returns the uniform paths among the keys of a delta, leaving out the libraries. */
	public static List<String> getUniformPathsFromDelta(List<String> keys) {
		return keys.stream().filter(key -> !isLibraryKey(key)).collect(Collectors.toList());
	}

	/** Returns whether the delta added, changed or deleted an external library. */
	public static boolean isExternalLibraryDelta(KeyDelta delta) {
		return Stream.concat(delta.getAddedOrChangedKeysAsStrings().stream(),
				delta.getDeletedKeysAsStrings().stream()).anyMatch(TypeIndex::isLibraryKey);
	}

	/** Returns the uniform paths of all files. */
	public List<String> getAllFiles() {
		// The empty prefix matches every key, so this lists the whole index, libraries included,
		// before they are filtered out.
		PairList<String, ArrayList<String>> entries = getEntriesStartingWith(List.of(""));
		List<String> files = new ArrayList<>();
		for (int i = 0; i < entries.size(); i++) {
			files.add(entries.getFirst(i));
		}
		return getUniformPathsFromDelta(files);
	}

	/**
	 * Returns, for each type at the same index, the uniform paths of the files that declare it,
	 * leaving out the libraries.
	 */
	public List<List<String>> getFilesForTypes(List<String> types) {
		// Inverts the whole index once so each requested type costs one map lookup; a type no file
		// declares maps to an empty list, keeping the result aligned with the input.
		PairList<String, ArrayList<String>> entries = getEntriesStartingWith(List.of(""));
		ListMap<String, String> filesByType = new ListMap<>();
		for (int i = 0; i < entries.size(); i++) {
			if (!isLibraryKey(entries.getFirst(i))) {
				for (String type : entries.getSecond(i)) {
					filesByType.add(type, entries.getFirst(i));
				}
			}
		}
		return types.stream().map(filesByType::getCollectionOrEmpty).collect(Collectors.toList());
	}
}
