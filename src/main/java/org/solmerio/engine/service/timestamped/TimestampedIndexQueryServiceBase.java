package org.solmerio.engine.service.timestamped;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.solmerio.engine.index.base.ITimestampFilter;
import org.solmerio.engine.index.base.ITimestampedIndex;
import org.solmerio.engine.index.base.TimestampedIndexUtils;
import org.solmerio.engine.index.shared.TimestampedObjectBase;
import org.solmerio.engine.persistence.store.StorageException;
import org.solmerio.engine.service.base.SolmeRioServiceBase;
import org.solmerio.engine.service.core.HttpQuery;
import org.solmerio.engine.service.core.HttpResult;
import org.solmerio.engine.service.doc.ASolmeRioServiceDoc;
import org.solmerio.engine.service.doc.ASolmeRioServiceMethodDoc;
import org.solmerio.engine.service.doc.ASolmeRioServiceParameterDoc;
import org.solmerio.engine.service.doc.ASolmeRioServiceParameterDocs;
import org.solmerio.engine.service.error.BadRequestException;
import org.solmerio.engine.service.error.ServiceException;
import org.solmerio.engine.service.error.ServiceNotFoundException;
import org.solmerio.engine.service.shared.EHttpMethod;
import org.solmerio.lib.commons.enums.EnumUtils;
import org.solmerio.lib.commons.string.StringUtils;

/**
 * HTTP query service querying an index, which stores timestamped objects.
 * <p>
 * Requires GET parameters (only "from" or "to"):
 * <code>/(queryResults>)/(EQueryType))?from=(timestamp)&to=(timestamp))</code>
 * <p>
 * Example for time range query:
 * <code>/10/between?from=1014170523000&to=1014160523000</code>
 * <p>
 * queryResults is the number of revisions to fetch. <br/>
 * EQueryType could be 'between' (time range query) or 'list' (Only get the given timestamps).
 * <p>
 * Requires GET parameters for LIST query type:
 * <code>/(queryResults)/list?list=(timestamp 1),(timestamp 2),...,(timestamp n)</code>
 * <p>
 * Example for list of timestamps: 
 * <code>/3/list?list=1015130200000,1015130200000</code>
 */
@ASolmeRioServiceDoc(description = "This service allows to retrieve a given number of "
		+ "entries between two given timestamps.")
@ASolmeRioServiceMethodDoc(method = EHttpMethod.GET, returnValue = "a list of entries "
		+ "sorted by timestamp", description = "After the slash two parameters "
		+ "are given, separated by slashes. The first is the number of entries to "
		+ "return. The returned entries might be fewer, if not enough entries are "
		+ "available. The second parameter is the query type, which is one of "
		+ "'between', 'list'. ")
@ASolmeRioServiceParameterDocs({
		@ASolmeRioServiceParameterDoc(methods = EHttpMethod.GET, name = TimestampedIndexQueryServiceBase.START_PARAMETER, description = "Timestamp for the first entry in the result list.", required = false),
		@ASolmeRioServiceParameterDoc(methods = EHttpMethod.GET, name = TimestampedIndexQueryServiceBase.END_PARAMETER, description = "Timestamp for the last entry in the result list.", required = false),
		@ASolmeRioServiceParameterDoc(methods = EHttpMethod.GET, name = TimestampedIndexQueryServiceBase.TIMESTAMP_LIST_PARAMETER, description = "List of requested timestamps.", required = false) })
public abstract class TimestampedIndexQueryServiceBase<T extends TimestampedObjectBase>
		extends SolmeRioServiceBase {

	/** Query parameter name for range queries */
	public static final String START_PARAMETER = "from";

	/** Query parameter name for range queries */
	public static final String END_PARAMETER = "to";

	/** Query parameter name for list queries */
	public static final String TIMESTAMP_LIST_PARAMETER = "list";

	/** Enum holding supported query types. */
	public enum EQueryType {
		/** Get all entries which happened between two timestamps. Query sample
		 *  /indexname/3/between?from=1510751535217&to=1510751630746. */
		BETWEEN,

		/** Get all entries with the given timestamps. Query sample
		 *  /indexname/2/list?list=1015130200000,1015130200000 */
		LIST
	}

	/** {@inheritDoc} */
	@Override
	public HttpResult process(HttpQuery query) throws ServiceException, StorageException {
		// Any method other than GET is reported as not found rather than as unsupported. This
		// check runs before the permission check, so those requests never reach it.
		if (query.getMethod() != EHttpMethod.GET) {
			throw new ServiceNotFoundException(
					"Service does not support method " + query.getMethod());
		}

		// Permissions and preconditions are checked before the target is parsed or the index is
		// read. An unauthorized request therefore fails before any index access or parse error can
		// occur.
		checkPreconditionsAndPermissions(query);

		return serializeObjectToHttp(processGetQuery(query), query);
	}

	/**
	 * Splits the query target by "/" characters into a maximum number of parts.
	 *
	 * @param queryTarget     the query target to split, input looks like /<number> or
	 *                        /<index name>/<number>/<method>, e.g. /branch/1/between
	 * @param maxNumberOfParts the maximum number of parts that should be
	 *                        represented in the returned array, with the last
	 *                        element possibly being longer than just one token;
	 *                        values of zero or below mean no limit
	 * @return an array of the parts
	 * @throws ServiceNotFoundException if queryTarget has too few parts
	 */
	protected static String[] splitQueryTargetBySlash(String queryTarget,
			int maxNumberOfParts) throws ServiceNotFoundException {

		// Only a leading slash is removed, so the first part is the first real segment and not an
		// empty string.
		String targetWithoutPrefix = StringUtils.stripPrefix(queryTarget, "/");
		String[] parts;

		// A positive limit caps the number of parts, otherwise the target is
		// split at every slash and trailing empty parts are dropped.
		if (maxNumberOfParts > 0) {
			parts = targetWithoutPrefix.split("/", maxNumberOfParts);
		} else {
			parts = targetWithoutPrefix.split("/");
		}

		// Fewer than two parts means the target lacks either the count or the type.
		if (parts.length < 2) {
			throw new ServiceNotFoundException("Invalid query: " + queryTarget);
		}
		return parts;
	}

	/**
	 * Returns the query type enum for a given query type string.
	 *
	 * @param queryType   the query type string to check, input looks like <number>
	 *                    or <method>, e.g. between
	 * @param queryTarget the full query target for error handling
	 * @return the query type enum
	 * @throws ServiceNotFoundException if type is invalid
	 */
	protected static EQueryType getQueryTypeEnum(String queryType, String queryTarget)
			throws ServiceNotFoundException {

		// Matching ignores case, so "BETWEEN" and "between" are both accepted. An unknown name
		// gives null, which is turned into the exception below.
		EQueryType type = EnumUtils.valueOfIgnoreCase(EQueryType.class, queryType);
		if (type == null) {
			throw new ServiceNotFoundException("Invalid query type: " + queryTarget);
		}
		return type;
	}

	/**
	 * Process HttpQuery which corresponds to a GET action. Depending on the query
	 * type, this is either a time range query or a list query.
	 *
	 * @param query HTTP query
	 * @return corresponding results
	 * @throws ServiceNotFoundException if request was invalid
	 * @throws StorageException         in case of problems with the data storage
	 */
	protected List<? extends T> processGetQuery(HttpQuery query)
			throws ServiceNotFoundException, StorageException {

		String queryTarget = query.getTarget();
		// Split at every slash with no limit, so a target with more than two segments is accepted
		// and the extra segments are ignored. After the leading slash is stripped, "/10/between"
		// yields ["10", "between"]. A target such as "/10/" yields only ["10"], because the
		// trailing empty part is dropped, and it is then rejected.
		String[] parts = splitQueryTargetBySlash(queryTarget, /*maxNumberOfParts=*/0);
		// The first segment is the result count and the second is the query type. Only the type
		// segment is passed to the validation that reports the full target.
		int numResults;
		try {
			numResults = Integer.parseInt(parts[0]);
		} catch (NumberFormatException e) {
			throw new ServiceNotFoundException("Invalid query: " + queryTarget, e);
		}
		EQueryType queryType = getQueryTypeEnum(parts[1], queryTarget);

		ITimestampedIndex<? extends T> index = getIndex();
		try {
			// A BadRequestException from parsing the "from", "to" or "list" values is surfaced as
			// ServiceNotFoundException. The caller therefore sees only that type, with the target
			// in the message.
			return performQuery(queryType, query, index, numResults, queryTarget);
		} catch (BadRequestException e) {
			throw new ServiceNotFoundException(
					"Invalid number format in query: " + queryTarget, e);
		}
	}

	/**
	 * Performs the actual query.
	 * 
	 * @param queryType   the query that has to be performed
	 * @param query       the actual query with parameters
	 * @param index       the index the query should be performed on
	 * @param numResults  the number of expected results
	 * @param queryTarget the full query target for error handling
	 * @return the query result
	 * 
	 * @throws ServiceNotFoundException if a wrong target was requested
	 * @throws StorageException         in case of problems reading the index
	 * @throws BadRequestException      i case of problems reading the query parameters
	 */
	private List<? extends T> performQuery(EQueryType queryType, HttpQuery query,
			ITimestampedIndex<? extends T> index, int numResults, String queryTarget)
					throws ServiceNotFoundException, StorageException, BadRequestException {

		switch (queryType) {
		case BETWEEN:
			return performTimeRangeQuery(query, index, numResults);
		case LIST:
			try {
				// Only the ServiceNotFoundException for missing timestamps is rewrapped here. A
				// BadRequestException for malformed values propagates to processGetQuery.
				return performListQuery(query, index);
			} catch (ServiceNotFoundException e) {
				throw new ServiceNotFoundException(
						"Missing timestamps in query: " + queryTarget, e);
			}
		default:
			// Reached only if a constant is added to EQueryType without a case here.
			throw new AssertionError("Unexpected query type: " + queryType);
		}
	}

	/**
	 * Performs a query with the type 'list', which returns the entries for all
	 * given timestamps from a given index.
	 * 
	 * @param query the actual query with parameters
	 * @param index the index the query should be performed on
	 * @return the query result
	 * 
	 * @throws ServiceNotFoundException if the timestamps parameter was not set or no
	 *                                  timestamps had been provided
	 * @throws StorageException         in case of problems reading the index
	 * @throws BadRequestException      i case of problems reading the query parameters
	 */
	private List<? extends T> performListQuery(HttpQuery query,
			ITimestampedIndex<? extends T> index)
					throws ServiceNotFoundException, StorageException,
					BadRequestException {

		// Starts empty so that a missing "list" parameter and a present but empty one both reach
		// the same check below.
		List<Long> timestamps = new ArrayList<>();
		List<String> timestampsSeperated = query.getStringListParameter(
				TIMESTAMP_LIST_PARAMETER);
		if (timestampsSeperated != null) {
			try {
				// Every value must parse as a long. A single bad value rejects the whole list
				// instead of skipping that entry.
				timestamps = timestampsSeperated.stream().map(Long::parseLong)
						.collect(Collectors.toList());
			} catch (NumberFormatException e) {
				throw new BadRequestException("Invalid long parameter value: ", e);
			}
		}
		// An empty list is rejected here, before the index is touched. performQuery then rewraps
		// the exception with the full target.
		if (timestamps.isEmpty()) {
			throw new ServiceNotFoundException("Missing timestamps in query");
		}

		// Timestamps are passed in request order with duplicates kept. The doc example
		// "list=1015130200000,1015130200000" sends the same timestamp twice.
		return index.getEntries(timestamps);
	}

	/**
	 * Performs a query with the type 'time range', which returns the entries between
	 * two given timestamps from a given index.
	 * 
	 * @param query      the actual query with parameters
	 * @param index      the index the query should be performed on
	 * @param numResults the number of expected results
	 * @return the query result
	 * 
	 * @throws StorageException    in case of problems reading the index
	 * @throws BadRequestException i case of problems reading the query parameters
	 */
	private List<? extends T> performTimeRangeQuery(HttpQuery query,
			ITimestampedIndex<? extends T> index, int numResults)
					throws StorageException, BadRequestException {

		// "from" defaults to the newest timestamp and "to" defaults to the oldest, so "from" is
		// the newer end of the range. In the class example, from=1014170523000 is greater than
		// to=1014160523000.
		long startTimestamp = query.getLongParameter(START_PARAMETER,
				index.getNewestTimestamp());
		long endTimestamp = query.getLongParameter(END_PARAMETER,
				index.getOldestTimestamp());

		// numResults is passed through unchanged. The filter from createFilter() is applied to
		// range queries only, never to list queries.
		return TimestampedIndexUtils.obtainEntriesBetween(numResults, startTimestamp,
				endTimestamp, index, createFilter());
	}

	/**
	 * Check for required permissions and preconditions.
	 *
	 * @param query HTTP query
	 * @throws ServiceException in case a ServiceException occurs
	 * @throws StorageException in case of problems with the data storage
	 */
	protected abstract void checkPreconditionsAndPermissions(HttpQuery query)
			throws ServiceException, StorageException;

	/**
	 * Obtain the index
	 * 
	 * @return the index
	 * @throws StorageException in case of problems reading the index
	 */
	protected abstract ITimestampedIndex<? extends T> getIndex() throws StorageException;

	/**
	 * Template method called for time range queries to filter entries.
	 */
	protected ITimestampFilter<T> createFilter() throws StorageException {
		// The default filter keeps every entry. It returns a fresh list rather than the list it
		// was given, and subclasses override this method to drop entries from range results.
		return new ITimestampFilter<T>() {

			@Override
			public List<? extends T> filter(List<? extends T> entries) {
				return new ArrayList<>(entries);
			}
		};
	}
}
