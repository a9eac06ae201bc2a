/*
 * Incrementally rebuilds the forward, inverse and type dependency indexes after the type index or
 * the external dependency index changes. process turns the type delta into deleted and modified
 * uniform paths, unregisters the StructuredText variable writes of IEC 61131 files among them, and
 * then works out which files to re-analyse. collectDependencies registers the variable writes of
 * every IEC 61131 file to update before it extracts any dependencies, and it merges externally
 * uploaded dependencies into each file's type dependencies. getFileDependencies maps type names to
 * files through the type index. process writes these results only after clearing stale inverse
 * edges and the entries of deleted files.
 */
package org.solmerio.engine.index.dependencies;

import eu.cqse.check.framework.scanner.ELanguage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.solmerio.engine.commons.SolmeRioProcessorBase;
import org.solmerio.engine.commons.findings.location.TextRegionLocation;
import org.solmerio.engine.core.core.ASolmeRioAttribute;
import org.solmerio.engine.core.core.ASolmeRioFieldParameter;
import org.solmerio.engine.core.core.ASolmeRioParameter;
import org.solmerio.engine.core.core.ASolmeRioProcessor;
import org.solmerio.engine.core.core.SolmeRioException;
import org.solmerio.engine.index.core.KeyDelta;
import org.solmerio.engine.index.dependencies.iec.StructuredTextDependencyExtractor;
import org.solmerio.engine.index.dependencies.iec.StructuredTextVariableWriteIndex;
import org.solmerio.engine.index.resource.TokenElementIndex;
import org.solmerio.engine.index.shared.ExternalDependencyInfo;
import org.solmerio.engine.index.shared.TokenElementInfo;
import org.solmerio.engine.persistence.index.PartitionedIndexBase;
import org.solmerio.engine.persistence.store.StorageException;
import org.solmerio.lib.commons.collections.CollectionUtils;
import org.solmerio.lib.commons.collections.ListMap;
import org.solmerio.lib.commons.collections.PairList;

/**
 * Processor for synchronizing the dependency index
 */
@ASolmeRioProcessor(description = "Processor for synchronizing the dependency index")
public class DependencySynchronizer extends SolmeRioProcessorBase {

	/**
	 * The index holding the source files.
	 */
	@ASolmeRioFieldParameter(parameter = "content", attribute = "r-index", description = "The index holding the source files")
	public TokenElementIndex contentIndex;

	/**
	 * The index holding the types with their methods.
	 */
	private TypeIndex typeIndex;

	/**
	 * The index holding the method to type mapping.
	 */
	@ASolmeRioFieldParameter(parameter = "method-to-type-map", attribute = "r-index", description = "The index holding the method to type mapping.")
	public MethodToTypeMappingIndex methodToTypeMappingIndex;

	/**
	 * Type delta
	 */
	private KeyDelta typeDelta;

	/** The external dependency index. */
	private ExternalDependencyIndex externalDependencyIndex;

	/** External dependency delta. */
	private KeyDelta externalDependencyDelta;

	/**
	 * The dependency index to write to.
	 */
	@ASolmeRioFieldParameter(parameter = "dependencies", attribute = "rw-index", description = "The dependency index to write to.")
	public DependencyListIndex dependencyIndex;

	/**
	 * The inverse dependency index to write the to
	 */
	@ASolmeRioFieldParameter(parameter = "inverse-dependencies", attribute = "rw-index", description = "The inverse dependency index to write the to")
	public DependencyListIndex inverseDependencyIndex;

	/**
	 * The type dependency index to write to.
	 */
	@ASolmeRioFieldParameter(parameter = "type-dependencies", attribute = "rw-index", description = "The type dependency index to write to.")
	public TypeDependencyIndex typeDependencyIndex;

	/**
	 * The index holding the project modules
	 */
	@ASolmeRioFieldParameter(parameter = "project-modules", attribute = "r-index", description = "The index holding the project modules")
	public ProjectModuleIndex projectModuleIndex;

	/**
	 * Wether to include third-party dependencies
	 */
	@ASolmeRioFieldParameter(parameter = "third-party-dependencies", optional = true, attribute = "include", description = "Wether to include third-party dependencies")
	public boolean includeThirdPartyDependencies;

	/**
	 * The index holding the variable dependencies in StructuredText code.
	 */
	@ASolmeRioFieldParameter(parameter = "structured-text-variable-writes", attribute = "rw-index", description = "The index holding the variable dependencies in StructuredText code")
	public StructuredTextVariableWriteIndex stVariableWriteIndex;

	/** Method to set {@link #typeIndex} and {@link #typeDelta} */
	@ASolmeRioParameter(name = "types", minOccurrences = 1, maxOccurrences = 1, description = "The type index with information on the type names")
	public void setTypeIndex(
			@ASolmeRioAttribute(name = "r-index", description = "The index") TypeIndex typeIndex,
			@ASolmeRioAttribute(name = "delta", description = "The delta") KeyDelta typeDelta) {
		// Each index is kept with its delta because process and getPathsToUpdate read both, and
		// the annotation requires this parameter exactly once.
		this.typeIndex = typeIndex;
		this.typeDelta = typeDelta;
	}

	/** Method to set {@link #externalDependencyIndex} and {@link #externalDependencyDelta} */
	@ASolmeRioParameter(name = "external-dependencies", minOccurrences = 1, maxOccurrences = 1, description = "The external dependency index")
	public void setExternalDependencyIndex(
			@ASolmeRioAttribute(name = "r-index", description = "The index") ExternalDependencyIndex externalDependencyIndex,
			@ASolmeRioAttribute(name = "delta", description = "The delta") KeyDelta externalDependencyDelta) {
		// This parameter is also required exactly once, and its delta adds files to the update set
		// in getPathsToUpdate.
		this.externalDependencyIndex = externalDependencyIndex;
		this.externalDependencyDelta = externalDependencyDelta;
	}

	/** {@inheritDoc} */
	@Override
	public Object process() throws SolmeRioException {
		// Deleted and added-or-changed keys are handled separately, because deleted files are
		// removed from all indexes while modified files are analysed again.
		List<String> deletedPaths = TypeIndex
				.getUniformPathsFromDelta(typeDelta.getDeletedKeysAsStrings());

		List<String> modifiedPaths = TypeIndex
				.getUniformPathsFromDelta(typeDelta.getAddedOrChangedKeysAsStrings());
		// A path that is both modified and deleted appears once in this union. The union is used
		// for unregistering variable writes and for removing inverse entries.
		Set<String> modifiedOrDeletedPaths = CollectionUtils.unionSet(modifiedPaths,deletedPaths);

		// Unregistering runs before re-registration in collectDependencies, so the writes of
		// changed files are not counted twice. Entries can be null for paths without content,
		// hence the null check.
		for (TokenElementInfo element : contentIndex.getValues(
				new ArrayList<>(modifiedOrDeletedPaths))) {
			if (element != null && element.getLanguage() == ELanguage.IEC61131) {
				StructuredTextDependencyExtractor
						.unregisterVariableWrites(element, stVariableWriteIndex);
			}
		}

		Set<String> pathsToUpdate = getPathsToUpdate(deletedPaths, modifiedPaths);

		PairList<String, ArrayList<String>> fileDependencies = new PairList<String, ArrayList<String>>();
		PairList<String, ArrayList<TypeDependencies>> typeDependencies = new PairList<String, ArrayList<TypeDependencies>>();

		// Both lists are filled in place, with one entry for each path to update that has content.
		collectDependencies(pathsToUpdate, fileDependencies, typeDependencies);

		// Inverse entries contributed by changed, deleted or recomputed files are removed before new
		// forward dependencies are written and re-inverted. Without this, stale reverse edges would
		// remain.
		DependencyIndexBase.removeInverseDependencies(dependencyIndex, inverseDependencyIndex,
				new ArrayList<>(CollectionUtils.unionSet(modifiedOrDeletedPaths, pathsToUpdate)));

		// Deleted files lose their own entries in all three indexes. Files that depended on them
		// were added to pathsToUpdate and get recomputed entries.
		dependencyIndex.removeValues(deletedPaths);
		inverseDependencyIndex.removeValues(deletedPaths);
		typeDependencyIndex.removeValues(deletedPaths);

		// The writes follow the removals, so a deleted path that is re-added through the external
		// dependency delta keeps its freshly computed entry.
		typeDependencyIndex.setValues(typeDependencies);
		dependencyIndex.setValues(fileDependencies);

		// Only the freshly computed forward edges are inverted, and inverse entries contributed by
		// untouched files stay as they are.
		DependencyIndexBase.updateInverseDependencies(inverseDependencyIndex, fileDependencies);

		// The result is carried by the written indexes, not by a return value.
		return null;
	}

	/** Determine the paths of files, for which the dependencies must be updated. */
	private Set<String> getPathsToUpdate(List<String> deletedPaths,
			List<String> modifiedPaths) throws StorageException {
		Set<String> pathsToUpdate;
		// When TypeIndex.isExternalLibraryDelta holds, every file known to the type index is
		// recomputed, not only the changed ones.
		if (TypeIndex.isExternalLibraryDelta(typeDelta)) {
			pathsToUpdate = new HashSet<String>(typeIndex.getAllFiles());
		} else {
			// Modified files and the files that depended on deleted ones are recomputed. For
			// example, modified {A}, deleted {B} and C depending on B give {A, C}.
			pathsToUpdate = new HashSet<String>(modifiedPaths);
			pathsToUpdate.addAll(getInverseDependencies(deletedPaths));
			// The removal runs after the inverse dependencies are added, so a deleted file that
			// depended on another deleted file is not recomputed.
			pathsToUpdate.removeAll(deletedPaths);
		}

		// In both branches, files whose uploaded external dependencies were added, changed or
		// deleted are recomputed, since these entries are merged into their type dependencies.
		pathsToUpdate.addAll(PartitionedIndexBase.getUniformPaths(externalDependencyDelta
				.getAddedOrChangedKeysAsStrings()));
		pathsToUpdate.addAll(PartitionedIndexBase.getUniformPaths(externalDependencyDelta
				.getDeletedKeysAsStrings()));
		return pathsToUpdate;
	}

	/**
	 * Collect the dependencies. Dependencies are extracted for each path in
	 * pathsToUpdate and inserted into the given lists.
	 */
	private void collectDependencies(Collection<String> paths,
			PairList<String, ArrayList<String>> fileDependencies,
			PairList<String, ArrayList<TypeDependencies>> typeDependencies)
			throws StorageException, SolmeRioException {

		// One factory serves lookup environments for all files of this run.
		TypeLookupEnvironmentFactory lookupFactory = new TypeLookupEnvironmentFactory(
				typeIndex, methodToTypeMappingIndex, projectModuleIndex);
		ArrayList<String> pathList = new ArrayList<String>(paths);
		// Content is loaded once for all paths, and null entries for paths without content are
		// skipped in both loops.
		List<TokenElementInfo> elements = contentIndex.getValues(pathList);

		// In this first pass, the variable writes of all IEC 61131 files are registered before any
		// extraction in the second pass, so extraction reads a write index that already covers
		// every changed file.
		for (TokenElementInfo element : elements) {
			if (element != null && element.getLanguage() == ELanguage.IEC61131) {
				IDependencyExtractor extractor = DependencyAnalysisFactory
						.createDependencyExtractor(element.getLanguage(),
								element.getUniformPath());

				if (extractor instanceof StructuredTextDependencyExtractor) {
					((StructuredTextDependencyExtractor) extractor)
							.setStVariableDependencyIndex(stVariableWriteIndex);
					((StructuredTextDependencyExtractor) extractor)
							.registerVariableWrites(element, getLogger());
				}
			}
		}

		// External dependency infos for all paths are loaded in one query and looked up per file
		// later.
		ListMap<String, ExternalDependencyInfo> dependencyInfos = externalDependencyIndex
				.getAllDependenciesForFiles(pathList);

		for (TokenElementInfo element : elements) {
			if (element == null) {
				continue;
			}

			collectDependencies(element, fileDependencies, typeDependencies, lookupFactory, dependencyInfos);
		}
	}

	/** Collect dependencies for a single path. */
	private void collectDependencies(TokenElementInfo element,
			PairList<String, ArrayList<String>> fileDependencies,
			PairList<String, ArrayList<TypeDependencies>> typeDependencies,
			TypeLookupEnvironmentFactory lookupFactory,
			ListMap<String, ExternalDependencyInfo> dependencyInfos)
			throws StorageException, SolmeRioException {

		String path = element.getUniformPath();
		ELanguage language = element.getLanguage();

		// A new extractor is created for each file. A StructuredText extractor gets the variable
		// write index that was filled in the first pass.
		IDependencyExtractor extractor = DependencyAnalysisFactory
				.createDependencyExtractor(language, path);
		if (extractor instanceof StructuredTextDependencyExtractor) {
			((StructuredTextDependencyExtractor) extractor)
					.setStVariableDependencyIndex(stVariableWriteIndex);
		}

		ITypeLookupEnvironment lookupEnvironment = lookupFactory
				.getLookupEnvironment(path, language);

		// The extracted dependencies are copied into a mutable list because external dependencies
		// are appended to it next.
		List<TypeDependencies> dependencies = new ArrayList<TypeDependencies>(
				extractor.extractDependencies(element, lookupEnvironment,
						includeThirdPartyDependencies, getLogger()));

		collectExternallyUploadedDependencies(path, dependencies, dependencyInfos);

		// A separate copy is stored, so the stored type dependencies don't share a list with the
		// one used for file mapping.
		typeDependencies.add(path, new ArrayList<TypeDependencies>(dependencies));
		fileDependencies.add(path, getFileDependencies(element, dependencies));
	}

	/**
	 * Add externally uploaded dependencies to dependencies for given file.
	 */
	private static void collectExternallyUploadedDependencies(String path,
			List<TypeDependencies> dependencies,
			ListMap<String, ExternalDependencyInfo> dependencyInfos) {

		// A file without uploaded external dependencies keeps only its extracted dependencies.
		List<ExternalDependencyInfo> externalDependencyInfos = dependencyInfos
				.getCollection(path);
		if (externalDependencyInfos == null || externalDependencyInfos.isEmpty()) {
			return;
		}

		// Locations are grouped by dependency target across all infos of the file, and a target
		// found in several infos collects all its locations under one key. The result is added as
		// one extra TypeDependencies entry that is keyed by the file's own path.
		ListMap<String, TextRegionLocation> dependencyLocations = new ListMap<String, TextRegionLocation>();

		for (ExternalDependencyInfo externalDependencyInfo : externalDependencyInfos) {
			for (ExternalDependencyInfo.Dependency externalDependency : externalDependencyInfo
					.getDependencies()) {
				dependencyLocations.addAll(externalDependency.getTarget(),
						externalDependency.getLocations());
			}
		}

		dependencies.add(new TypeDependencies(path, dependencyLocations));
	}

	/**
	 * Given a type dependencies map, return a set of all dependencies (i.e.
	 * uniform paths) that this type map specifies.
	 */
	private ArrayList<String> getFileDependencies(TokenElementInfo tokenElementInfo,
			List<TypeDependencies> dependencies) throws StorageException {
		// A language-specific strategy decides which of the candidate files count as file
		// dependencies.
		IFileDependencyFilteringStrategy typeDependencyMappingStrategy = DependencyAnalysisFactory
				.createTypeDependencyMappingStrategy(tokenElementInfo.getLanguage());

		Set<String> result = new HashSet<String>();

		// The dependencies of all entries are flattened into one list, so the type index is
		// queried once. The loop then reads files.get(i) as the files for dependencyList.get(i).
		List<String> dependencyList = new ArrayList<>();
		for (TypeDependencies dependency : dependencies) {
			dependencyList.addAll(dependency.getDependencies());
		}
		List<List<String>> files = typeIndex.getFilesForTypes(dependencyList);

		for (int i = 0; i < dependencyList.size(); i++) {
			List<String> uniformPaths = files.get(i);

			// Skip dependencies to files that were not found by the type index
			if (uniformPaths == null || uniformPaths.isEmpty()) {

				// if we want the third party dependencies, we add the type itself
				if (includeThirdPartyDependencies) {
					result.add(dependencyList.get(i));
				}

				continue;
			}

			// The file's own path is removed, so a type defined in the same file creates no
			// self-dependency. A type defined in several other files yields all of them for
			// filtering.
			Set<String> paths = new HashSet<>(uniformPaths);
			paths.remove(tokenElementInfo.getUniformPath());

			result.addAll(typeDependencyMappingStrategy.filterDependencies(
					tokenElementInfo, paths));
		}

		// Collecting into a set merges duplicates that come from several types in one file, and
		// sorting gives a stable stored order.
		return new ArrayList<String>(
				CollectionUtils.sort(result));
	}

	/**
	 * Returns the files that depend upon any of the given uniform paths, as
	 * recorded in the inverse dependency index.
	 */
	private List<String> getInverseDependencies(List<String> uniformPaths)
			throws StorageException {
		ArrayList<String> result = new ArrayList<String>();
		// Paths without an inverse entry give null and are skipped. Duplicates in the result are
		// absorbed by the set in getPathsToUpdate.
		for (ArrayList<String> value : inverseDependencyIndex.getValues(uniformPaths)) {
			if (value != null) {
				result.addAll(value);
			}
		}
		return result;
	}

}
