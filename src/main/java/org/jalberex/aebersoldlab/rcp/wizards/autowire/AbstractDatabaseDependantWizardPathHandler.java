/*
 * Supplies database-backed path handlers with a DatabaseWizardContext built around the autowired
 * context objects, and a default work estimate.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.List;

import org.jalberex.aebersoldlab.core.autowire.Consumer;

/**
 * Base class for {@link IWizardPathHandler} with a {@link DatabaseWizardContext}.
 * 
 */
public abstract class AbstractDatabaseDependantWizardPathHandler implements IWizardPathHandler<DatabaseWizardContext> {

    public DatabaseWizardContext createContext(Consumer contextObjects) {
        return new DatabaseWizardContext(contextObjects);
    }

    /**
     * Returns 1 for any path and any context objects, ignoring both arguments.
     */
    public int getTotalWork(List<String> pathElts, Consumer contextObjects) {
        return 1;
    }

}
