package org.jalberex.aebersoldlab.rcp.commands;

import org.eclipse.ui.actions.ActionFactory;

/**
 * Invoke a NewWizard via the NEW_WIZARD_DROP_DOWN action factory.
 */
public class NewWizardHandler extends ActionFactoryHandler {
    public NewWizardHandler() {
        super(ActionFactory.NEW_WIZARD_DROP_DOWN);
    }
}
