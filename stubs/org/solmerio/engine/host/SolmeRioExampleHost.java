/* Stand-in for the SolmeRio engine host: starts each job from the command line. */
package org.solmerio.engine.host;

import com.melnevo.core.migration.EMelnevoVersion;
import com.melnevo.index.tracking.index.TrackedFindingsByIdIndex;
import com.melnevo.index.tracking.index.TrackedFindingsIndex;
import com.melnevo.service.findings.SiblingFindingsService;

import eu.cqse.check.framework.scanner.ELanguage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.solmerio.engine.commons.findings.location.ElementLocation;
import org.solmerio.engine.commons.findings.location.TextRegionLocation;
import org.solmerio.engine.core.core.SolmeRioException;
import org.solmerio.engine.index.base.ITimestampedIndex;
import org.solmerio.engine.index.core.KeyDelta;
import org.solmerio.engine.index.dependencies.DependencyListIndex;
import org.solmerio.engine.index.dependencies.DependencySynchronizer;
import org.solmerio.engine.index.dependencies.ExternalDependencyIndex;
import org.solmerio.engine.index.dependencies.MethodToTypeMappingIndex;
import org.solmerio.engine.index.dependencies.ProjectModuleIndex;
import org.solmerio.engine.index.dependencies.TypeDependencyIndex;
import org.solmerio.engine.index.dependencies.TypeIndex;
import org.solmerio.engine.index.dependencies.iec.StructuredTextVariableWriteIndex;
import org.solmerio.engine.index.resource.TokenElementIndex;
import org.solmerio.engine.index.shared.TimestampedObjectBase;
import org.solmerio.engine.index.shared.TokenElementInfo;
import org.solmerio.engine.index.shared.TrackedFinding;
import org.solmerio.engine.persistence.store.StorageException;
import org.solmerio.engine.service.base.ServicePermissions;
import org.solmerio.engine.service.base.SolmeRioServiceBase;
import org.solmerio.engine.service.core.HttpQuery;
import org.solmerio.engine.service.error.ServiceException;
import org.solmerio.engine.service.shared.EHttpMethod;
import org.solmerio.engine.service.timestamped.TimestampedIndexQueryServiceBase;
import org.solmerio.lib.commons.collections.PairList;

/**
 * The example host: makes the indexes, fills them from the input, hands them to a processor or
 * service, calls it and prints what comes back.
 */
public class SolmeRioExampleHost {

	/** Matches the declaration of a Java type or a Structured Text POU, capturing its name. */
	private static final Pattern TYPE_DECLARATION_PATTERN = Pattern
			.compile("\\b(?:class|interface|enum|PROGRAM|FUNCTION_BLOCK|FUNCTION)\\s+([A-Za-z_]\\w*)");

	/** Runs the job that the first argument names. */
	public static void main(String[] args) throws IOException, SolmeRioException {
		switch (args.length == 0 ? "" : args[0]) {
		case "version":
			for (EMelnevoVersion version : EMelnevoVersion.values()) {
				System.out.println(version + " " + version.toMetric());
			}
			System.out.println("current " + EMelnevoVersion.CURRENT_VERSION);
			break;
		case "sibling-findings":
			printAnswer(createSiblingFindingsService(Files.readAllLines(Path.of(args[1]))), args[2],
					new HashMap<>());
			break;
		case "timestamps":
			Map<String, String> parameters = new HashMap<>();
			for (int i = 3; i < args.length; i++) {
				parameters.put(args[i].split("=", 2)[0], args[i].split("=", 2)[1]);
			}
			printAnswer(new TimestampQueryService(Arrays.stream(args[1].split(",")).map(Long::valueOf)
					.collect(Collectors.toList())), args[2], parameters);
			break;
		case "dependencies":
			printDependencies(Path.of(args[1]), Arrays.asList(args).subList(2, args.length));
			break;
		default:
			System.out.println("Usage: version | sibling-findings FILE ID | timestamps LIST TARGET [NAME=VALUE ...]"
					+ " | dependencies FOLDER [DELETED_PATH ...]");
		}
	}

	/** Sends a GET query to the service with read permission, and prints its answer or its error. */
	private static void printAnswer(SolmeRioServiceBase service, String target, Map<String, String> parameters)
			throws StorageException {
		service.setPermissions(new ServicePermissions(true));
		try {
			System.out.println(service.process(new HttpQuery(EHttpMethod.GET, target, parameters)).getBody());
		} catch (ServiceException e) {
			System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage());
		}
	}

	/**
	 * Returns a sibling findings service over the findings of the lines, one a line:
	 * {@code ID PARTITION LOCATION [SIBLING_LOCATION ...]}, each location {@code path:first-last}.
	 */
	public static SiblingFindingsService createSiblingFindingsService(List<String> lines) {
		TrackedFindingsByIdIndex findingsById = new TrackedFindingsByIdIndex();
		TrackedFindingsIndex findingsByPath = new TrackedFindingsIndex();
		for (String line : lines) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length < 3) {
				continue;
			}
			List<ElementLocation> siblingLocations = new ArrayList<>();
			for (int i = 3; i < parts.length; i++) {
				siblingLocations.add(parseLocation(parts[i]));
			}
			TrackedFinding finding = new TrackedFinding(parts[0], parts[1], parseLocation(parts[2]),
					siblingLocations);
			findingsById.setValue(parts[0], finding);
			String uniformPath = finding.getLocation().getUniformPath();
			ArrayList<TrackedFinding> fileFindings = findingsByPath.getValue(uniformPath);
			if (fileFindings == null) {
				fileFindings = new ArrayList<>();
				findingsByPath.setValue(uniformPath, fileFindings);
			}
			fileFindings.add(finding);
		}
		SiblingFindingsService service = new SiblingFindingsService();
		service.addProjectIndex(findingsById);
		service.addProjectIndex(findingsByPath);
		return service;
	}

	/** Parses a location {@code path:first-last}. */
	private static TextRegionLocation parseLocation(String location) {
		int colon = location.lastIndexOf(':');
		String[] lines = location.substring(colon + 1).split("-");
		return new TextRegionLocation(location.substring(0, colon), Integer.parseInt(lines[0]),
				Integer.parseInt(lines[1]));
	}

	/**
	 * Synchronizes the dependencies of the files under the folder, then those left after deleting
	 * the paths, and prints both indexes after each run.
	 */
	private static void printDependencies(Path folder, List<String> deletedPaths)
			throws IOException, SolmeRioException {
		DependencySynchronizer synchronizer = createDependencySynchronizer();
		TypeIndex typeIndex = new TypeIndex();
		synchronizer.setExternalDependencyIndex(new ExternalDependencyIndex(), new KeyDelta(List.of(), List.of()));
		List<String> paths = new ArrayList<>();
		try (Stream<Path> files = Files.walk(folder)) {
			for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
				String uniformPath = folder.relativize(file).toString().replace('\\', '/');
				addFile(synchronizer.contentIndex, typeIndex, uniformPath, Files.readString(file));
				paths.add(uniformPath);
			}
		}
		synchronizer.setTypeIndex(typeIndex, new KeyDelta(paths, List.of()));
		synchronizer.process();
		printDependencyIndexes(synchronizer);
		if (!deletedPaths.isEmpty()) {
			synchronizer.contentIndex.removeValues(deletedPaths);
			typeIndex.removeValues(deletedPaths);
			synchronizer.setTypeIndex(typeIndex, new KeyDelta(List.of(), deletedPaths));
			synchronizer.process();
			printDependencyIndexes(synchronizer);
		}
	}

	/** Returns a dependency synchronizer over new empty indexes, but for the type and external ones. */
	public static DependencySynchronizer createDependencySynchronizer() {
		DependencySynchronizer synchronizer = new DependencySynchronizer();
		synchronizer.contentIndex = new TokenElementIndex();
		synchronizer.methodToTypeMappingIndex = new MethodToTypeMappingIndex();
		synchronizer.dependencyIndex = new DependencyListIndex();
		synchronizer.inverseDependencyIndex = new DependencyListIndex();
		synchronizer.typeDependencyIndex = new TypeDependencyIndex();
		synchronizer.projectModuleIndex = new ProjectModuleIndex();
		synchronizer.stVariableWriteIndex = new StructuredTextVariableWriteIndex();
		return synchronizer;
	}

	/**
	 * Adds a file to the content index, as Structured Text when it ends in .st and else as Java, and
	 * the types it declares to the type index.
	 */
	public static void addFile(TokenElementIndex contentIndex, TypeIndex typeIndex, String uniformPath,
			String text) {
		ELanguage language = uniformPath.endsWith(".st") ? ELanguage.IEC61131 : ELanguage.JAVA;
		contentIndex.setValue(uniformPath, new TokenElementInfo(uniformPath, language, text));
		ArrayList<String> types = new ArrayList<>();
		Matcher matcher = TYPE_DECLARATION_PATTERN.matcher(text);
		while (matcher.find()) {
			types.add(matcher.group(1));
		}
		typeIndex.setValue(uniformPath, types);
	}

	/** Prints the dependency and the inverse dependency index. */
	private static void printDependencyIndexes(DependencySynchronizer synchronizer) {
		for (DependencyListIndex index : List.of(synchronizer.dependencyIndex, synchronizer.inverseDependencyIndex)) {
			System.out.println(index == synchronizer.dependencyIndex ? "dependencies:" : "inverse dependencies:");
			PairList<String, ArrayList<String>> entries = index.getEntriesStartingWith(List.of(""));
			for (int i = 0; i < entries.size(); i++) {
				System.out.println("  " + entries.getFirst(i) + " -> " + String.join(", ", entries.getSecond(i)));
			}
		}
	}

	/** An entry of the example timestamped index, holding only its timestamp. */
	public static class TimestampEntry extends TimestampedObjectBase {

		/** Constructor. */
		public TimestampEntry(long timestamp) {
			super(timestamp);
		}
	}

	/** The example service over an in-memory timestamped index; it checks read permission. */
	public static class TimestampQueryService extends TimestampedIndexQueryServiceBase<TimestampEntry>
			implements ITimestampedIndex<TimestampEntry> {

		/** The entries by timestamp. */
		private final TreeMap<Long, TimestampEntry> entries = new TreeMap<>();

		/** Constructor. */
		public TimestampQueryService(List<Long> timestamps) {
			timestamps.forEach(timestamp -> entries.put(timestamp, new TimestampEntry(timestamp)));
		}

		/** {@inheritDoc} */
		@Override
		protected void checkPreconditionsAndPermissions(HttpQuery query) throws ServiceException {
			getPermissions().checkRead();
		}

		/** {@inheritDoc} */
		@Override
		protected ITimestampedIndex<TimestampEntry> getIndex() {
			return this;
		}

		/** {@inheritDoc} */
		@Override
		public List<TimestampEntry> getEntries(List<Long> timestamps) {
			return timestamps.stream().map(entries::get).collect(Collectors.toList());
		}

		/** {@inheritDoc} */
		@Override
		public long getNewestTimestamp() {
			return entries.lastKey();
		}

		/** {@inheritDoc} */
		@Override
		public long getOldestTimestamp() {
			return entries.firstKey();
		}

		/** {@inheritDoc} */
		@Override
		public List<TimestampEntry> getEntriesBetween(long olderTimestamp, long newerTimestamp) {
			return new ArrayList<>(entries.subMap(olderTimestamp, true, newerTimestamp, true).values());
		}
	}
}
