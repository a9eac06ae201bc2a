package org.solmerio.engine.index.dependencies;

import java.util.ArrayList;

import org.solmerio.engine.persistence.index.IndexBase;

/**
 * Index holding, for each method or function name, the names of the types that declare it.
 */
public class MethodToTypeMappingIndex extends IndexBase<ArrayList<String>> {
}
