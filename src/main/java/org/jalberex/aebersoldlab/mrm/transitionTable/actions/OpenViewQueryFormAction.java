/*
 * Menu or toolbar action that opens the query form view in the active workbench page, or brings it
 * forward if it is already open. If the view cannot be created, it shows an error dialog.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.actions;

import ralroRa.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenViewQueryFormAction extends Action {

	private String viewId = null;

	public OpenViewQueryFormAction(String label) {
		setText(label);
		// The view id is also used as the action id and the command definition id, which ties key
		// bindings for that command to this action.
		viewId = "ralroRa.viewQueryForm";
		setId(viewId);
		setActionDefinitionId(viewId);
		setImageDescriptor(Activator.getImageDescriptor
						("icons/notepad_small2.gif"));
	}

	public void run() {
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(viewId, null, IWorkbenchPage.VIEW_ACTIVATE);
		} catch (PartInitException e) {
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Error",
					"Error opening view:"
							+ e.getMessage());
		}
	}
}
