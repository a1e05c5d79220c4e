package org.jalberex.aebersoldlab.mrm.transitionTable.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class AboutAction implements IWorkbenchWindowActionDelegate {

  public static final String ID="wsclient.aboutAction";

/** * Default Constructor. */
	public AboutAction() {
	}

/** * Called by framework to indicate the action has been disposed of. */
	public void dispose() {
	}

/** * Called by framework to indicate a selection has occurred. * This action does not respond to it. */
	public void selectionChanged(IAction action, ISelection selection) {
	}

/** * Implements IActionDelegate.run(). * Opens the workbench About dialog. */
	public void run(IAction action) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		ActionFactory.IWorkbenchAction aboutItem = null;
		aboutItem = ActionFactory.ABOUT.create(window);
		aboutItem.run();
	}

	public void init(IWorkbenchWindow window) {
	}

}
