package org.solmerio.engine.index.dependencies;

import java.util.ArrayList;

import org.solmerio.engine.persistence.index.IndexBase;

/**
 * Index holding, for the root folder of each module, the root folders of the modules it may use.
 */
public class ProjectModuleIndex extends IndexBase<ArrayList<String>> {
}
