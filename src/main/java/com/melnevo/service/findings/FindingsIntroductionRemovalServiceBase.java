package com.melnevo.service.findings;

import org.solmerio.engine.persistence.store.hist.HistoryAccessOption;
import org.solmerio.engine.service.base.SolmeRioServiceBase;
import org.solmerio.engine.service.core.HttpQuery;
import org.solmerio.engine.service.error.BadRequestException;

/**
 * Base of the services that read tracked findings at a point of the history.
 */
public abstract class FindingsIntroductionRemovalServiceBase extends SolmeRioServiceBase {

	/** Query parameter name for the timestamp to read at. */
	public static final String TIMESTAMP_PARAMETER = "t";

	/**
	 * Returns the state at the timestamp of the optional parameter "t", else the latest state.
	 */
	protected HistoryAccessOption determineHistoryOption(HttpQuery query) throws BadRequestException {
		// Absence of "t" selects the latest state; checking presence first keeps a missing
		// parameter from falling through to the default timestamp 0 below.
		if (query.getStringListParameter(TIMESTAMP_PARAMETER) == null) {
			return HistoryAccessOption.latest();
		}
		return HistoryAccessOption.at(query.getLongParameter(TIMESTAMP_PARAMETER, 0));
	}
}
