package org.jalberex.aebersoldlab.rcp.commands;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.jalberex.aebersoldlab.rcp.Activator;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;

/**
 * A base class for our commands.  Can be used with or without any parameters.
 */
public abstract class BaseHandler extends AbstractHandler {
    /**
     * String used to add/retrieve results to context.
     */
    protected static final String RESULT = "result";


    /**
     * Retrieve the "result" parameter from the ApplicationContext.
     * @param event
     * @return
     */
    public static Object getResultFromContext(ExecutionEvent event) {
        if (event.getApplicationContext() instanceof IEvaluationContext) {
            return getResultFromContext((IEvaluationContext) event.getApplicationContext());
        } else {
            return null;
        }
    }


    /**
     * Retrieve the "result" parameter from the passed in context.
     * @param context
     * @return
     */
    public static Object getResultFromContext(IEvaluationContext context) {
        return context.getVariable(RESULT);
    }


    /**
     * Create a new context, execute the command, and return the result.
     * @return
     */
    public Object execute() {
        try {
            IEvaluationContext context = Commands.createContext();
            execute(new ExecutionEvent(null, Collections.EMPTY_MAP, null, context));
            return context.getVariable(RESULT);
        } catch (ExecutionException ex) {
            Dialogs.error("Handler Error", "Error executing handler", ex, Activator.getDefault().getBundle());
        }

        return null;
    }


    /**
     * Utility to add a result to the ApplicationContext.
     * @param rc
     */
    protected void addResultToContext(ExecutionEvent event, Object rc) {
        if (event.getApplicationContext() instanceof IEvaluationContext) {
            ((IEvaluationContext) event.getApplicationContext()).addVariable(RESULT, rc);
        }
    }


    /**
     * Get the default variable for this ApplicationContext.
     * @param event
     * @return
     */
    protected List<?> getSelection(ExecutionEvent event) {
        return (List<?>) ((IEvaluationContext) event.getApplicationContext()).
            getDefaultVariable();
    }
}
