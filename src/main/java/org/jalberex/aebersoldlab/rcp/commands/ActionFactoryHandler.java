package org.jalberex.aebersoldlab.rcp.commands;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Allows users to invoke Actions created by an ActionFactory instance.  This allows
 * you to use the predefined eclipse Actions without having to write your own.  The
 * ActionFactory given to the constructor determines which action is executed.
 */
public class ActionFactoryHandler extends AbstractActionHandler {
    private ActionFactory factory;

    public ActionFactoryHandler( ActionFactory factory ) {
        this.factory = factory;
    }

    protected IAction createAction(ExecutionEvent event) {
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);

        // Some of the ActionFactory items need a non-null window but we don't want to
        // unnecessarily force the user to specify one, so if we didn't get one
        // see if we can get it another way
        if (window == null) {
            IWorkbenchSite site = HandlerUtil.getActiveSite(event);
            if (site != null) {
                window = site.getWorkbenchWindow();
            }
        }

        return factory.create(window);
    }
}
