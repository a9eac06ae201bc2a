package com.melnevo.service.findings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.solmerio.engine.host.SolmeRioExampleHost;
import org.solmerio.engine.service.base.ServicePermissions;
import org.solmerio.engine.service.core.HttpQuery;
import org.solmerio.engine.service.error.BadRequestException;
import org.solmerio.engine.service.shared.EHttpMethod;

/** Tests {@link SiblingFindingsService} as the example host joins it. */
class SiblingFindingsServiceTest {

	/** X9 stands first at a sibling location of F1, but in another partition. */
	private final SiblingFindingsService service = SolmeRioExampleHost.createSiblingFindingsService(List.of(
			"X9 clones B.java:1-2", "F1 java A.java:1-2 B.java:1-2 A.java:5-6", "F2 java B.java:1-2 A.java:1-2",
			"F3 java A.java:5-6 A.java:1-2", "F4 java C.java:1-1"));

	/** Returns the ids of the findings that the service answers for the id. */
	private List<Object> querySiblingIds(String id) throws Exception {
		service.setPermissions(new ServicePermissions(true));
		String body = service.process(new HttpQuery(EHttpMethod.GET, id, Map.of())).getBody();
		// The body is a JSON array of finding objects; only their ids are compared.
		List<?> findings = new Gson().fromJson(body, List.class);
		return findings.stream().map(finding -> ((Map<?, ?>) finding).get("id")).collect(Collectors.toList());
	}

	/** Siblings come in sibling-location order from the same partition; none gives an empty list. */
	@Test
	void siblingsOfTheSamePartitionInLocationOrder() throws Exception {
		// X9 shares B.java:1-2 with F1 but lies in the clones partition, so only F2 and F3 appear;
		// F4 shares no location with any finding.
		assertEquals(List.of("F2", "F3"), querySiblingIds("F1"));
		assertEquals(List.of(), querySiblingIds("F4"));
	}

	/** An unknown id is a bad request. */
	@Test
	void unknownIdIsBadRequest() {
		// F5 is no finding of the host, so the lookup fails instead of answering with an empty
		// list.
		assertThrows(BadRequestException.class, () -> querySiblingIds("F5"));
	}
}
