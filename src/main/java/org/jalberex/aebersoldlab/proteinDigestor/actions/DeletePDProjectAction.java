/*
 * Workbench action delegate that opens the project-deletion wizard in a dialog over the shell of
 * the window given to init. The workbench calls init before run, and run passes the wizard the
 * last selection reported to the action.
 */
package org.jalberex.aebersoldlab.proteinDigestor.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.jalberex.aebersoldlab.proteinDigestor.wizards.deleteProject.DeleteDBProjectWizard;

public class DeletePDProjectAction implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;
	public static final String ID = "proteinDigestor.deletePDProject";
    private IStructuredSelection selection;

	
	public DeletePDProjectAction() {
		super();
	}
	
	public void init(IWorkbenchWindow win) {
		this.window = win;
	}
	
	public void dispose() {
	}

	public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
		// Casts without checking, so a selection that is not an IStructuredSelection throws
		// ClassCastException here, unlike the IAction overload, which stores null.
		this.selection = (IStructuredSelection)incoming;
	}

	public void run(IAction action) {
		DeleteDBProjectWizard wizard = new DeleteDBProjectWizard();
		// selection may be null here, either before any selectionChanged call or after a
		// non-structured one.
		wizard.init(window.getWorkbench(), selection);
		
		WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
		dialog.open();
	}

	public void selectionChanged(IAction action, ISelection sel) {
		this.selection = sel instanceof IStructuredSelection ? (IStructuredSelection) sel : null;
		
	}

   public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	
	}
}
