/*
 * Adapts one workbench ActionFactory entry to the window action delegate interface. init stores
 * the window, and the first run creates the factory's action for that window and caches it. Later
 * runs reuse that instance until dispose releases it.
 */
package org.jalberex.aebersoldlab.rcp.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This is the superclass for workbench actions created via action factories.
 * 
 */
public class ActionFactoryWorkbenchAction implements IWorkbenchWindowActionDelegate
{
	
	private IWorkbenchWindow window;
	private ActionFactory factory;
	private ActionFactory.IWorkbenchAction action;
	
	public ActionFactoryWorkbenchAction (ActionFactory factory)
	{
		this.factory = factory;
	}

	public void init (IWorkbenchWindow window)
	{
		this.window = window;
	}
	
	public void run(IAction action)
	{
		// Because the action is created here, init must have set the window before the first run.
		if (this.action == null)
			this.action = factory.create(window);
		
		this.action.run();
	}

	public void dispose ()
	{
		if (action != null)
			action.dispose();
		window = null;
		factory = null;
		action = null;
	}
	
	public void selectionChanged(IAction action, ISelection selection)
	{
		// NOP
	}
		
}
