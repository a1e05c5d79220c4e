package org.jalberex.aebersoldlab.rcp.actions;

import org.eclipse.ui.actions.ActionFactory;

/**
 * This action displays the standard about dialog.
 * 
 */
public class AboutAction extends ActionFactoryWorkbenchAction
{

    public static final String ID = "about";
    
	public AboutAction ()
	{
	    super(ActionFactory.ABOUT);
	}

}
