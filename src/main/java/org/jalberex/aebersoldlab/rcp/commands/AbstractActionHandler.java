package org.jalberex.aebersoldlab.rcp.commands;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.commands.ActionHandler;
import org.eclipse.ui.actions.ActionFactory;

/**
 * A base class for handlers that use actions to execute the corresponding command.  If
 * you have an ActionFactory, consider using ActionFactoryHandler instead.  This handler
 * is more flexible since it isn't tied to the predefined Actions available in ActionFactory.
 */
public abstract class AbstractActionHandler extends BaseHandler {
    /**
     * Create a new action instance based upon the current workbench window.
     *
     * @param event
     * @return
     */
    protected abstract IAction createAction(ExecutionEvent event);

    /**
     * Execute this handler.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IAction action = createAction(event);

        // Now create a handler to execute the action
        ActionHandler handler = new ActionHandler(action);
        try {
            return handler.execute(event);
        } finally {
            handler.dispose();
            if (action instanceof ActionFactory.IWorkbenchAction) {
                ((ActionFactory.IWorkbenchAction) action).dispose();
            }
        }
    }
}
