package org.jalberex.aebersoldlab.rcp.actions;

import org.eclipse.ui.actions.ActionFactory;

/**
 * This action displays the standard preferences dialog.
 * 
 */
public class PreferencesAction extends ActionFactoryWorkbenchAction
{

    public static final String ID = "preferences";
    
	public PreferencesAction ()
	{
	    super(ActionFactory.PREFERENCES);
	}

}
