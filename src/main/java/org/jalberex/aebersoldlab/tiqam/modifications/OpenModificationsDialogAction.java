/*
 * Workbench action that opens ModificationDialog on the active window's shell; any exception from
 * creating or opening the dialog is shown to the user in an error dialog and logged instead of
 * being propagated.
 */
package org.jalberex.aebersoldlab.tiqam.modifications;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.jalberex.aebersoldlab.rcp.actions.AbstractAction;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;

public class OpenModificationsDialogAction extends AbstractAction {

    public static final String ID = "mrm.action.tools.modifications";

    private static final Logger log =
        Logger.getLogger(OpenModificationsDialogAction.class);

    @Override
    protected void run(IAction action, IWorkbenchWindow window, IWorkbenchPage page, IStructuredSelection selection) {

        try {
            new ModificationDialog(window.getShell()).open();
        } catch (Exception ex) {
            Dialogs.error(window.getShell(),
                "Error opening modifications",
                "There was an error opening the modifications editor.", ex);
            log.error("Error opening modifications dialog", ex);
        }
    }
}
