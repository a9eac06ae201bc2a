package org.solmerio.engine.index.dependencies;

/**
 * Index holding, for each uniform path, the sorted uniform paths of its dependencies, or of its
 * dependents when used as the inverse index.
 */
public class DependencyListIndex extends DependencyIndexBase {
}
