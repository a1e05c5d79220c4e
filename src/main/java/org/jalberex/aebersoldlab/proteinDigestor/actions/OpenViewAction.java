/*
 * Base for actions that open one workbench view in the active window's page; subclasses pass only
 * a label and the view id, which also becomes the action id. A PartInitException from showView is
 * reported in an error dialog on the window's shell.
 */
package org.jalberex.aebersoldlab.proteinDigestor.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Opens (and activates) one view; the action's id is the view's id.
 */
abstract class OpenViewAction extends Action {

	private final String viewId;

	OpenViewAction(String label, String viewId) {
		this.viewId = viewId;
		setText(label);
		setId(viewId);
	}

	public void run() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		try {
			window.getActivePage().showView(viewId, null, IWorkbenchPage.VIEW_ACTIVATE);
		} catch (PartInitException e) {
			MessageDialog.openError(window.getShell(), "Error",
					"Error opening view:" + e.getMessage());
		}
	}
}
