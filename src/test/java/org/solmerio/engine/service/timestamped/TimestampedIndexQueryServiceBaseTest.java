package org.solmerio.engine.service.timestamped;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.solmerio.engine.host.SolmeRioExampleHost.TimestampQueryService;
import org.solmerio.engine.service.base.ServicePermissions;
import org.solmerio.engine.service.core.HttpQuery;
import org.solmerio.engine.service.error.ServiceNotFoundException;
import org.solmerio.engine.service.shared.EHttpMethod;

/** Tests {@link TimestampedIndexQueryServiceBase} through the example host's subclass. */
class TimestampedIndexQueryServiceBaseTest {

	/** Sends the query with parameters NAME=VALUE to an index of four entries; returns the timestamps. */
	private static String query(EHttpMethod method, String target, String... parameters) throws Exception {
		TimestampQueryService service = new TimestampQueryService(List.of(1000L, 2000L, 3000L, 4000L));
		service.setPermissions(new ServicePermissions(true));
		Map<String, String> parameterMap = new HashMap<>();
		for (String parameter : parameters) {
			// Splitting at the first = only keeps a value that holds = whole; a parameter with no
			// = throws here.
			parameterMap.put(parameter.split("=", 2)[0], parameter.split("=", 2)[1]);
		}
		// Everything but digits and commas is stripped, so a JSON array [3000, 2000] compares as
		// 3000,2000.
		return service.process(new HttpQuery(method, target, parameterMap)).getBody().replaceAll("[^\\d,]", "");
	}

	/** A range holds at most the count, from start toward end; from and to default to newest and oldest. */
	@Test
	void betweenQueries() throws Exception {
		// From 3500 back to 1000 holds 3000, 2000 and 1000, cut to the count 2.
		assertEquals("3000,2000", query(EHttpMethod.GET, "/2/between", "from=3500", "to=1000"));
		// With from older than to, results run forward in time: 1000, 2000, 3000 of the four, cut
		// at 3.
		assertEquals("1000,2000,3000", query(EHttpMethod.GET, "/3/between", "from=1000", "to=4000"));
		// Without bounds the range runs newest to oldest; a count of 9 over four entries yields
		// just four.
		assertEquals("4000,3000,2000,1000", query(EHttpMethod.GET, "/9/between"));
	}

	/** A list query answers in request order with duplicates. */
	@Test
	void listQuery() throws Exception {
		// The count 1 does not limit a list query.
		assertEquals("3000,1000,3000", query(EHttpMethod.GET, "/1/list", "list=3000,1000,3000"));
	}

	/** Malformed queries are answered as not found. */
	@Test
	void malformedQueriesAreNotFound() {
		assertThrows(ServiceNotFoundException.class, () -> query(EHttpMethod.POST, "/2/list", "list=1000"));
		assertThrows(ServiceNotFoundException.class, () -> query(EHttpMethod.GET, "/2/sideways"));
		assertThrows(ServiceNotFoundException.class, () -> query(EHttpMethod.GET, "/2"));
		// An empty list, a missing list and a non-numeric item are all rejected rather than
		// answered empty.
		assertThrows(ServiceNotFoundException.class, () -> query(EHttpMethod.GET, "/2/list", "list="));
		assertThrows(ServiceNotFoundException.class, () -> query(EHttpMethod.GET, "/2/list"));
		assertThrows(ServiceNotFoundException.class, () -> query(EHttpMethod.GET, "/2/list", "list=1000,x"));
		assertThrows(ServiceNotFoundException.class, () -> query(EHttpMethod.GET, "/2/between", "from=x"));
	}
}
