package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import org.jalberex.aebersoldlab.core.autowire.Consumer;

/**
 * Context passed to the path handlers when a wizard is finished.
 */
public interface IWizardContext {

    public Consumer getContextObjects();

}
