/*
 * Opens the export wizard in a modal dialog on the window's shell. When the current selection's
 * first element is an ExportCriteria, the wizard is built from it so earlier choices reappear;
 * otherwise it starts fresh.
 */
package org.jalberex.aebersoldlab.tiqam.export;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.jalberex.aebersoldlab.rcp.actions.AbstractAction;

public class ExportAction extends AbstractAction {

	public static final String ID = "mrm.action.file.export";

	public boolean isDatabaseDependent() { return true; }

	@Override
	protected void run(final IAction action, final IWorkbenchWindow window,
	                   final IWorkbenchPage page, final IStructuredSelection selection) {
		// Only the first element is checked; a null or empty selection opens a new wizard.
		final boolean reopen =
			selection != null && !selection.isEmpty() &&
			selection.getFirstElement() instanceof ExportCriteria;
		final ExportWizard wizard = reopen
			? new ExportWizard((ExportCriteria) selection.getFirstElement())
			: new ExportWizard();
		new WizardDialog(window.getShell(), wizard).open();
	}
}
