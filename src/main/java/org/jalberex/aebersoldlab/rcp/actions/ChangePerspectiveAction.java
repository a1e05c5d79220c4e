/*
 * Action that switches the resolved workbench page to the perspective whose id was given at
 * construction, looking the id up in the workbench's perspective registry.
 */
package org.jalberex.aebersoldlab.rcp.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * This action changes the perspective of the current active page.
 * 
 */
public class ChangePerspectiveAction extends AbstractAction
{

	protected final String id;
	
	public static void changePerspective (String perspectiveId, IWorkbenchPage page)
	{
		// The registry is reached through the page itself, so this static helper works for any
		// page without an action instance.
		IPerspectiveRegistry reg = page.getWorkbenchWindow().getWorkbench().getPerspectiveRegistry();
		page.setPerspective(reg.findPerspectiveWithId(perspectiveId));
	}
	
	public ChangePerspectiveAction (String id)
	{
		this.id = id;
	}

	protected void run (IAction action, IWorkbenchWindow window,
			IWorkbenchPage page, IStructuredSelection selection)
	{
		changePerspective(id, page);
	}
	
}
