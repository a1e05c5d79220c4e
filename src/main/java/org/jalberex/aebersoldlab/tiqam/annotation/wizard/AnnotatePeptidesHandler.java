/*
 * Handles the add-annotations command. If the active editor shows a TIQAM entity that is a
 * Project, that project becomes the wizard's initial selection; otherwise the selection is null.
 * It creates the wizard registered under WIZARD_ID, initialises it with the workbench and that
 * selection, and opens it modally. The dialog's return code goes into the event context through
 * addResultToContext.
 */
package org.jalberex.aebersoldlab.tiqam.annotation.wizard;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.jalberex.aebersoldlab.rcp.commands.BaseHandler;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AutowireWizard;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AutowireWizardManager;
import org.jalberex.aebersoldlab.tiqam.db.TiqamEntityEditorInput;
import org.jalberex.aebersoldlab.tiqam.project.Project;

/**
 * Opens the add-annotations wizard for the project of the active editor (or, without one, with
 * its project selection page) and puts the dialog's return code in the context as the result.
 */
public class AnnotatePeptidesHandler extends BaseHandler {

    /**
     * Must match the id under which AutowireWizardManager has the wizard registered.
     */
    public static final String WIZARD_ID = "org.jalberex.aebersoldlab.tiqam.annotation.addAnnotations";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        StructuredSelection selection = null;
        IEditorPart editor = HandlerUtil.getActiveEditor(event);
        // The instanceof check also rejects a null editor input and inputs of other types.
        if (editor != null && editor.getEditorInput() instanceof TiqamEntityEditorInput) {
            Object entity = ((TiqamEntityEditorInput<?>) editor.getEditorInput()).getObject();
            if (entity instanceof Project) {
                selection = new StructuredSelection(entity);
            }
        }

        AutowireWizard wizard = AutowireWizardManager.createWizard(WIZARD_ID);
        wizard.init(PlatformUI.getWorkbench(), selection);

        WizardDialog dialog = new WizardDialog(HandlerUtil.getActiveShell(event), wizard);
        // open blocks until the dialog closes, then returns the window code for finish or cancel.
        Integer rc = dialog.open();

        addResultToContext(event, rc);
        // The result is delivered through the context; the return value is always null.
        return null;
    }
}
