/*
 * Workbench action that opens the import wizard in a dialog on the window's shell and reports that
 * it depends on the database; it does not use the selection or page it receives.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.jalberex.aebersoldlab.rcp.actions.AbstractAction;

public class ImportAction extends AbstractAction {
    public final static String ID = "mrm.action.file.new";

    /**
     * @see AbstractAction#isDatabaseDependent
     */
    public boolean isDatabaseDependent() {
        return true;
    }

    protected void run(IAction action, IWorkbenchWindow window, IWorkbenchPage page, IStructuredSelection selection) {
        new WizardDialog(window.getShell(), new ImportWizard()).open();
    }

}
