package com.melnevo.index.tracking.index;

import java.util.ArrayList;

import org.solmerio.engine.index.shared.TrackedFinding;
import org.solmerio.engine.persistence.index.IndexBase;

/**
 * Index holding the tracked findings of every partition under the uniform path of their file.
 */
public class TrackedFindingsIndex extends IndexBase<ArrayList<TrackedFinding>> {
}
