/*
 * Answers a project-scoped GET request with the findings that sit at the sibling locations
 * recorded on one target finding. process checks read permission, picks the history option, loads
 * the target by id and either returns an empty list or hands over to getSiblings. getSiblings
 * fetches the tracked findings for all sibling files in one index query, groups them by location
 * string, and for each sibling location keeps the first finding from the target's own partition
 * via findSibling. Both index reads use the same history option, so they see the same state.
 */
package com.melnevo.service.findings;

import com.melnevo.index.tracking.index.TrackedFindingsByIdIndex;
import com.melnevo.index.tracking.index.TrackedFindingsIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.solmerio.engine.commons.findings.location.ElementLocation;
import org.solmerio.engine.index.shared.TrackedFinding;
import org.solmerio.engine.persistence.store.StorageException;
import org.solmerio.engine.persistence.store.hist.HistoryAccessOption;
import org.solmerio.engine.service.core.HttpQuery;
import org.solmerio.engine.service.core.HttpResult;
import org.solmerio.engine.service.doc.ASolmeRioService;
import org.solmerio.engine.service.doc.ASolmeRioServiceDoc;
import org.solmerio.engine.service.doc.ASolmeRioServiceMethodDoc;
import org.solmerio.engine.service.doc.ESolmeRioServiceScope;
import org.solmerio.engine.service.doc.ESolmeRioServiceType;
import org.solmerio.engine.service.error.BadRequestException;
import org.solmerio.engine.service.error.ServiceException;
import org.solmerio.engine.service.shared.EHttpMethod;
import org.solmerio.lib.commons.collections.ListMap;

/**
 * Finds sibling findings for the findings with the given findingId. Only searches siblings in the same
 * findings partition.
 */
@ASolmeRioService(id = "sibling-findings", scope = ESolmeRioServiceScope.PROJECT, type = ESolmeRioServiceType.CORE)
@ASolmeRioServiceDoc(description = "Service for getting sibling findings for a given finding (identified by id). Only searches for siblings in the same findings"
								+ " partition.")
@ASolmeRioServiceMethodDoc(method = EHttpMethod.GET, returnValue = "List of sibling findings.", description = "Returns all sibling findings"
																											+ " of the given finding. The finding with the given finding id is not included in the list.")
public class SiblingFindingsService extends FindingsIntroductionRemovalServiceBase {

	@Override
	public HttpResult process(HttpQuery query) throws ServiceException, StorageException {
		// Permission is checked before any index is opened.
		getPermissions().checkRead();
		HistoryAccessOption historyAccessOption = determineHistoryOption(query);
		TrackedFindingsByIdIndex index = openProjectIndex(TrackedFindingsByIdIndex.class, historyAccessOption);
		String targetFindingId = query.getTarget();
		TrackedFinding finding = index.getValue(targetFindingId);

		// An id with no entry in the by-id index is reported as a bad request rather than as an
		// empty result.
		if (finding == null) {
			throw new BadRequestException("No finding parameter given in SiblingsFindingsService.");
		}

		// Null and empty sibling lists both give an empty list and skip the second index read.
		if (finding.getSiblingLocations() == null || finding.getSiblingLocations().isEmpty()) {
			return serializeObjectToHttp(Collections.emptyList(), query);
		}

		return serializeObjectToHttp(getSiblings(finding, historyAccessOption), query);
	}

	private List<TrackedFinding> getSiblings(TrackedFinding mainFinding, HistoryAccessOption historyAccessOption)
			throws StorageException {
		// Several sibling locations can lie in one file, so paths are deduplicated before the
		// query; for example, three regions in two files give two paths.
		List<String> distinctSiblingUniformPaths =
				mainFinding.getSiblingLocations().stream()
						.map(ElementLocation::getUniformPath).distinct().collect(Collectors.toList());
		var findings = openProjectIndex(TrackedFindingsIndex.class, historyAccessOption).
				getEntriesStartingWith(distinctSiblingUniformPaths);
		// Findings come back grouped by path, and they are later matched by their full location
		// string, so only findings at exactly a sibling's location are used.
		Map<String, ArrayList<TrackedFinding>> findingsByUniformPaths = findings.toMap();
		ListMap<String, TrackedFinding> findingsByLocation = new ListMap<>();
		// The per-path lists are flattened and regrouped by location string, so several findings
		// at one location share one list in iteration order.
		findingsByUniformPaths.values().stream().flatMap(List::stream)
				.forEach(finding -> findingsByLocation
						.add(finding.getLocation().toLocationString(), finding));

		List<TrackedFinding> siblings = new ArrayList<>();

		// The result follows the order of the sibling locations, and a location listed twice
		// contributes the same finding twice.
		for (ElementLocation siblingLocation : mainFinding.getSiblingLocations()) {
			// pick the first finding at this location from the same partition
			TrackedFinding sibling =
					findSibling(findingsByLocation.getCollectionOrEmpty(siblingLocation.toLocationString()), mainFinding);
			if (sibling != null) {
				siblings.add(sibling);
			} else {
				// A sibling that can't be found is logged and skipped instead of failing the
				// request, so the result can be shorter than the location list.
				getLogger().warn("Could not find sibling of " + mainFinding.getId() + " at " + siblingLocation);
			}
		}
		return siblings;
	}

	/** Finds a sibling finding in the given list of findings. */
	private static TrackedFinding findSibling(List<TrackedFinding> findings, TrackedFinding originalFinding) {
		// Returns the first finding, in list order, whose partition equals the original's, and
		// null for an empty list or when none match.
		for (TrackedFinding finding : findings) {
			if (finding.getFindingIndexPartition().equals(originalFinding.getFindingIndexPartition())) {
				return finding;
			}
		}
		return null;
	}
}
