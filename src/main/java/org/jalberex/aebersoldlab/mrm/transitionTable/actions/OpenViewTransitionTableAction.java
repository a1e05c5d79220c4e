/*
 * Action that opens a further copy of a view each time it runs. Each copy gets a secondary id from
 * a counter shared by every instance of this class, so repeated runs add new copies instead of
 * bringing an existing one forward. With a window, run activates the new copy; with only a label,
 * it targets the active window and only creates the copy. Open failures are reported in an error
 * dialog.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.actions;

import ralroRa.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenViewTransitionTableAction extends Action {

	private IWorkbenchWindow window = null;
	private static int instanceNum = 0; // secondary ids stay unique when the query form is reopened
	private String viewId = null;

	public OpenViewTransitionTableAction(IWorkbenchWindow window, String label, String viewId) {
		this.window = window;
		this.viewId = viewId;
		setText(label);
		setId("ralroRa.open");
		setActionDefinitionId("ralroRa.open");
		setImageDescriptor(Activator.getImageDescriptor
						("icons/notebook05_small2.gif"));
	}

	public OpenViewTransitionTableAction(String label) {
		setText(label);
		viewId = "ralroRa.viewTransitionTable";
		setId(viewId);
		setActionDefinitionId(viewId);
		setImageDescriptor(Activator.getImageDescriptor
						("icons/notepad_small2.gif"));
	}

	public void run() {
		if (window != null) {
			try {
				// The post-increment uses the current value and then advances it, so the first run
				// gets secondary id "0" and the next "1", across both branches.
				window.getActivePage().showView(viewId, Integer.toString(instanceNum++), IWorkbenchPage.VIEW_ACTIVATE);
			} catch (PartInitException e) {
				MessageDialog.openError(window.getShell(),
						"Error",
						"Error opening view:"
								+ e.getMessage());
			}
		} else {
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(viewId, Integer.toString(instanceNum++), IWorkbenchPage.VIEW_CREATE);
			} catch (PartInitException e) {
				MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						"Error",
						"Error opening view:"
								+ e.getMessage());
			}

				
		}
	}


}
