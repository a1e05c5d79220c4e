/*
 * Menu action that opens the experiment deletion wizard in a dialog over the current window. It
 * reports itself as database dependent and ignores the page and selection it is given.
 */
package org.jalberex.aebersoldlab.tiqam.delete;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.jalberex.aebersoldlab.rcp.actions.AbstractAction;

/**
 * Opens the wizard that deletes an experiment (Tools menu).
 */
public class DeleteExperimentAction extends AbstractAction {

    public boolean isDatabaseDependent() {
        return true;
    }

    protected void run(IAction action, IWorkbenchWindow window, IWorkbenchPage page, IStructuredSelection selection) {
        // open() blocks until the wizard is finished or cancelled.
        new WizardDialog(window.getShell(), new DeleteExperimentWizard()).open();
    }
}
