package org.solmerio.engine.index.dependencies;

import java.util.ArrayList;

import org.solmerio.engine.persistence.index.IndexBase;

/**
 * Index holding the type dependencies of each file, by uniform path.
 */
public class TypeDependencyIndex extends IndexBase<ArrayList<TypeDependencies>> {
}
