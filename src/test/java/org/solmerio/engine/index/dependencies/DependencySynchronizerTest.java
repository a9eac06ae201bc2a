package org.solmerio.engine.index.dependencies;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.solmerio.engine.commons.findings.location.TextRegionLocation;
import org.solmerio.engine.core.core.SolmeRioException;
import org.solmerio.engine.host.SolmeRioExampleHost;
import org.solmerio.engine.index.core.KeyDelta;
import org.solmerio.engine.index.shared.ExternalDependencyInfo;
import org.solmerio.engine.persistence.index.PartitionedIndexBase;

/** Tests {@link DependencySynchronizer} as the example host joins it. */
class DependencySynchronizerTest {

	/** The key of the library that declares Assert. */
	private static final String LIBRARY = TypeIndex.LIBRARY_PREFIX + "junit";

	/** The files. */
	private static final List<String> FILES = List.of("a/Helper.java", "a/Main.java", "a/Util.java",
			"plc/Counter.st", "plc/Display.st");

	/** The key of the dependencies uploaded for Counter.st. */
	private static final String UPLOAD = "plc/Counter.st" + PartitionedIndexBase.PARTITION_SEPARATOR + "upload";

	/** The synchronizer. */
	private final DependencySynchronizer synchronizer = SolmeRioExampleHost.createDependencySynchronizer();

	/** The type index. */
	private final TypeIndex typeIndex = new TypeIndex();

	/** The external dependency index. */
	private final ExternalDependencyIndex externalDependencyIndex = new ExternalDependencyIndex();

	/** Adds the files, the library and a dependency of Counter.st on Helper that was uploaded. */
	@BeforeEach
	void addFiles() {
		// Counter.st writes count and Display.st reads it, so Display.st depends on Counter.st;
		// the declaration of count inside VAR is no read.
		List<String> texts = List.of("class Helper { Util util; }", "class Main { Helper h; Assert a; }",
				"class Util {}", "PROGRAM Counter\ncount := count + 1;\nEND_PROGRAM",
				"PROGRAM Display\nVAR\n count : INT;\nEND_VAR\nshown := count;\nEND_PROGRAM");
		for (int i = 0; i < FILES.size(); i++) {
			SolmeRioExampleHost.addFile(synchronizer.contentIndex, typeIndex, FILES.get(i), texts.get(i));
		}
		// Assert is declared only under the library key, never by a file.
		typeIndex.setValue(LIBRARY, new ArrayList<>(List.of("Assert")));
		// This upload makes Counter.st depend on Helper although its text never names Helper.
		externalDependencyIndex.setValue(UPLOAD,
				new ExternalDependencyInfo(List.of(new ExternalDependencyInfo.Dependency("Helper",
						List.of(new TextRegionLocation("plc/Counter.st", 2, 2))))));
	}

	/** Runs the synchronizer after the type index changed as given. */
	private void synchronize(List<String> addedOrChangedKeys, List<String> deletedKeys) throws SolmeRioException {
		synchronizer.setTypeIndex(typeIndex, new KeyDelta(addedOrChangedKeys, deletedKeys));
		synchronizer.setExternalDependencyIndex(externalDependencyIndex, new KeyDelta(List.of(), List.of()));
		synchronizer.process();
	}

	/** Returns the entries of the index as a string. */
	private static String entries(DependencyListIndex index) {
		return index.getEntriesStartingWith(List.of("")).toMap().toString();
	}

	/**
	 * The first sync finds type references, Structured Text variable writes and uploaded dependencies,
	 * and third-party types only when they are included.
	 */
	@Test
	void firstSynchronization() throws Exception {
		synchronize(FILES, List.of());
		// Util.java keeps an entry with no dependencies, while files nothing depends on get no
		// inverse entry at all.
		assertEquals("{a/Helper.java=[a/Util.java], a/Main.java=[a/Helper.java], a/Util.java=[], "
				+ "plc/Counter.st=[a/Helper.java], plc/Display.st=[plc/Counter.st]}",
				entries(synchronizer.dependencyIndex));
		assertEquals("{a/Helper.java=[a/Main.java, plc/Counter.st], a/Util.java=[a/Helper.java], "
				+ "plc/Counter.st=[plc/Display.st]}", entries(synchronizer.inverseDependencyIndex));

		// Only with third-party types does Assert appear, under its type name next to the file
		// path; uppercase sorts first, so "Assert" precedes "a/Helper.java".
		synchronizer.includeThirdPartyDependencies = true;
		synchronize(List.of("a/Main.java"), List.of());
		assertEquals(List.of("Assert", "a/Helper.java"), synchronizer.dependencyIndex.getValue("a/Main.java"));
	}

	/** A deletion updates the files that depended on it and leaves no stale inverse entry. */
	@Test
	void deletion() throws Exception {
		synchronize(FILES, List.of());
		// Content and type entries go first, so the sync sees Helper.java as gone, as after a real
		// deletion.
		synchronizer.contentIndex.removeValues(List.of("a/Helper.java"));
		typeIndex.removeValues(List.of("a/Helper.java"));
		synchronize(List.of(), List.of("a/Helper.java"));
		// Main.java and Counter.st keep empty entries; the inverse entry of Util.java vanishes
		// because Helper.java was its only dependent.
		assertEquals("{a/Main.java=[], a/Util.java=[], plc/Counter.st=[], plc/Display.st=[plc/Counter.st]}",
				entries(synchronizer.dependencyIndex));
		assertEquals("{plc/Counter.st=[plc/Display.st]}", entries(synchronizer.inverseDependencyIndex));
	}

	/** Deleting an uploaded dependency recomputes its file and leaves no stale inverse entry. */
	@Test
	void uploadDeletion() throws Exception {
		synchronize(FILES, List.of());
		// Only the upload changes and the type delta is empty, so the external delta alone must
		// trigger recomputing Counter.st.
		externalDependencyIndex.removeValues(List.of(UPLOAD));
		synchronizer.setTypeIndex(typeIndex, new KeyDelta(List.of(), List.of()));
		synchronizer.setExternalDependencyIndex(externalDependencyIndex, new KeyDelta(List.of(), List.of(UPLOAD)));
		synchronizer.process();
		// Counter.st no longer depends on Helper.java, so only Main.java remains.
		assertEquals(List.of("a/Main.java"), synchronizer.inverseDependencyIndex.getValue("a/Helper.java"));
	}

	/** A change of an external library recomputes every file. */
	@Test
	void externalLibraryDelta() throws Exception {
		synchronizer.includeThirdPartyDependencies = true;
		// The first sync runs without the library, so Assert cannot resolve yet.
		typeIndex.removeValues(List.of(LIBRARY));
		synchronize(FILES, List.of());
		typeIndex.setValue(LIBRARY, new ArrayList<>(List.of("Assert")));
		// Only the library key changes, yet the untouched Main.java gains Assert, showing that a
		// library delta recomputes every file.
		synchronize(List.of(LIBRARY), List.of());
		assertEquals(List.of("Assert", "a/Helper.java"), synchronizer.dependencyIndex.getValue("a/Main.java"));
	}
}
