/*
 * Exposes the workbench quit action under the id exit; the superclass creates it on the first run.
 */
package org.jalberex.aebersoldlab.rcp.actions;

import org.eclipse.ui.actions.ActionFactory;

/**
 * This action quits the workbench.
 * 
 */
public class ExitAction extends ActionFactoryWorkbenchAction
{
    public static final String ID = "exit";
    
	public ExitAction()
	{
	    super(ActionFactory.QUIT);
	}

}
