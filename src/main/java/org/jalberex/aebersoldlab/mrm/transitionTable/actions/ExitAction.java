package org.jalberex.aebersoldlab.mrm.transitionTable.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class ExitAction implements IWorkbenchWindowActionDelegate {

  public static final String ID="wsclient.exitAction";

/** * Default Constructor. */
	public ExitAction() {
	}

/** * Called by framework to indicate the action has been disposed of. */
	public void dispose() {
	}

/** * Called by framework to indicate a selection has occurred. * This action does not respond to it; 
		* we always exit if we are enabled. */
	public void selectionChanged(IAction action, ISelection selection) {
	}

/** * Implements IActionDelegate.run(). * Quits the workbench, like the close button of the workbench window. */
	public void run(IAction action) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		ActionFactory.IWorkbenchAction exitItem = null;
		exitItem = ActionFactory.QUIT.create(window);
		exitItem.run();
	}

	public void init(IWorkbenchWindow window) {
	}

}
