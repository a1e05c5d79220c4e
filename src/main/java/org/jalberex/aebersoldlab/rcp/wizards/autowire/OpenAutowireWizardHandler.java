/*
 * Command handler that opens an autowire wizard in a modal dialog. It reads the wizard id from the
 * command parameter and builds the wizard through AutowireWizardManager. It then initializes the
 * wizard with the workbench and the current selection, and passes the dialog's return code to
 * addResultToContext.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.jalberex.aebersoldlab.rcp.commands.BaseHandler;

public class OpenAutowireWizardHandler extends BaseHandler {

    /**
     * Command parameter id that carries the id of the wizard to open.
     */
    public static final String WIZARD_ID =
            "org.jalberex.aebersoldlab.rcp.wizards.openAutowireWizard_wizardId";

    // ----------------------------
    // public methods
    // ----------------------------

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        String wizardId = event.getParameter(OpenAutowireWizardHandler.WIZARD_ID);

        AutowireWizard wizard = AutowireWizardManager.createWizard(wizardId);

        IWorkbenchWindow wbWindow = HandlerUtil.getActiveWorkbenchWindow(event);
        // Falls back to the global workbench when the event has no active window.
        IWorkbench workbench = wbWindow != null ? wbWindow.getWorkbench() : PlatformUI
                .getWorkbench();
        ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
        // A null or non-structured selection becomes StructuredSelection.EMPTY, so init never
        // receives null.
        IStructuredSelection selection = currentSelection instanceof IStructuredSelection
                ? (IStructuredSelection) currentSelection : StructuredSelection.EMPTY;
        wizard.init(workbench, selection);

        WizardDialog dialog = new WizardDialog(HandlerUtil.getActiveShell(event), wizard);
        // Blocks until the dialog closes; the result is the JFace window return code.
        Integer rc = dialog.open();

        addResultToContext(event, rc);

        return null;
    }
}
