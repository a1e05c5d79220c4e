package org.jalberex.aebersoldlab.rcp.commands;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens an IWizard in a WizardDialog and adds the dialog's return code to the
 * context as the result.
 *
 * The wizard should be passed in as an object parameter with the id WIZARD_CLASS.
 */
public class OpenWizardHandler extends BaseHandler {
    public static final String WIZARD_CLASS =
        "org.jalberex.aebersoldlab.rcp.commands.openWizard_class";

    /**
     * Execute this handler.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWizard wizard = (IWizard) event.getObjectParameterForExecution(WIZARD_CLASS);

        // If we have an IWorkbenchWizard, it needs to be initialized first
        if (wizard instanceof IWorkbenchWizard) {
            IWorkbenchWindow wbWindow = HandlerUtil.getActiveWorkbenchWindow(event);
            IWorkbench workbench = (wbWindow != null ? wbWindow.getWorkbench() : PlatformUI
                .getWorkbench());
            ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
            IStructuredSelection selection = (currentSelection instanceof IStructuredSelection
                ? (IStructuredSelection) currentSelection : StructuredSelection.EMPTY);

            ((IWorkbenchWizard) wizard).init(workbench, selection);
        }
        WizardDialog dialog = new WizardDialog(HandlerUtil.getActiveShell(event), wizard);

        Integer rc = dialog.open();

        // Add the result to the context
        addResultToContext(event, rc);
        return null;
    }
}
