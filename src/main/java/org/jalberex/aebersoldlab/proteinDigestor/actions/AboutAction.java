/*
 * Workbench action delegate that opens the platform's standard About dialog over whichever window
 * is active when it runs. Only run does any work; init, dispose and selectionChanged are empty
 * because the action keeps no selection or state of its own.
 */
package org.jalberex.aebersoldlab.proteinDigestor.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class AboutAction implements IWorkbenchWindowActionDelegate {

	public static final String ID = "proteinDigestor.aboutAction";

	public AboutAction() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		// The window is looked up at run time rather than kept from init, so the dialog opens over
		// the window that is active at that moment.
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();

		// show the about dialog
		ActionFactory.IWorkbenchAction about = ActionFactory.ABOUT.create(window);
	
		about.run();


	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
	}

}
