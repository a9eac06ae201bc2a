package com.melnevo.index.tracking.index;

import org.solmerio.engine.index.shared.TrackedFinding;
import org.solmerio.engine.persistence.index.IndexBase;

/**
 * Index holding each tracked finding under its finding id.
 */
public class TrackedFindingsByIdIndex extends IndexBase<TrackedFinding> {
}
