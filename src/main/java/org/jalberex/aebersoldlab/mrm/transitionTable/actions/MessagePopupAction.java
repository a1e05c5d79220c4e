/*
 * Action that shows an informational dialog about the web service this client calls, parented on
 * the window given at construction. Its id and command definition id share one string so the
 * command's key bindings trigger it.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.actions;

import ralroRa.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;

public class MessagePopupAction extends Action {

	private final IWorkbenchWindow window;

	public MessagePopupAction(String text, IWorkbenchWindow window) {
		super(text);
		this.window = window;
		setId("ralroRa.openMessage");
		setActionDefinitionId("ralroRa.openMessage");
		setImageDescriptor(Activator.getImageDescriptor
						("icons/map_small3.gif"));
	}

	public void run() {
		MessageDialog.openInformation(
				window.getShell(),
				"Open",
				"This is a client of LanviTro web services \n\n http://db.jalberex.net/webapps/mrmTargetListWS");
	}

}
