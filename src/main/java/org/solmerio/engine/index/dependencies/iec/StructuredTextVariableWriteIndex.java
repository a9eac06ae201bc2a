package org.solmerio.engine.index.dependencies.iec;

import java.util.ArrayList;

import org.solmerio.engine.persistence.index.IndexBase;

/**
 * Index holding, for each Structured Text variable name, the sorted names of the POUs that write it.
 */
public class StructuredTextVariableWriteIndex extends IndexBase<ArrayList<String>> {
}
