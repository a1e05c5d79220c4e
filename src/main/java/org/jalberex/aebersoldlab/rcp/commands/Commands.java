package org.jalberex.aebersoldlab.rcp.commands;

import java.util.Collections;
import java.util.Map;

import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.ParameterType;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;

/**
 * Static utility methods for invoking commands from java code.  This class
 * provides a convenient way to invoke commands from java but you should
 * prefer the extension model whenever possible.
 */
public final class Commands {
    /**
     * Create an IEvaluationContext and initialize with active workbench state.
     * @return
     */
    public static IEvaluationContext createContext() {
        return getHandlerService().getCurrentState();
    }


    /**
     * @return Default Category associated with all commands.
     * @see {@link ICommandService#getCategory(String)}
     */
    public static Category getDefaultCategory() {
        return getCommandService().getCategory(null);
    }


    /**
     * @param id Command id.
     * @return The command associated with a given id, or null if doesn't exist.
     */
    public static Command get(String id) {
        return getCommandService().getCommand(id);
    }


    /**
     * @param id command id
     * @param nameOverride new command name, or null if should use existing name
     * @param descriptionOverride new command description, or null if should use existing description
     * @return The Command object, or null if none with that id.
     */
    public static Command defineAndGet(String id, String nameOverride, String descriptionOverride) {
        Command command = get(id);

        if (command == null) {
            return null;
        } else if ((nameOverride != null) || (descriptionOverride != null)) {
            try {
                String name = ((nameOverride == null) && (command.isDefined()))
                    ? command.getName() : ((nameOverride == null) ? "" : nameOverride);
                String description = ((descriptionOverride == null) && (command.isDefined()))
                    ? command.getDescription() : descriptionOverride;
                Category category = (command.isDefined()
                    ? command.getCategory() : getDefaultCategory());
                IParameter[] parameters = (command.isDefined()
                    ? command.getParameters() : null);
                ParameterType returnType = (command.isDefined()
                    ? command.getReturnType() : null);
                String helpContextId = (command.isDefined()
                    ? getCommandService().getHelpContextId(id) : null);

                command.define(name, description, category,
                    parameters, returnType, helpContextId);
            } catch (NotDefinedException ex) {
                // Not expected, since the getters are only called on a defined command
                throw new RuntimeException(ex);
            }
        }

        return command;
    }


    /**
     * Execute a command and return its result.  Convenience for execute(Command).
     * @param id Command id.
     * @return Result of the command, or null.
     */
    public static Object execute(String id) {
        return execute(get(id));
    }


    /**
     * @param id Command id.
     * @param parameters Ids mapped to values.
     * @return Result of the command, or null.
     */
    public static Object execute(String id, Map<?,?> parameters) {
        return execute(get(id), parameters);
    }


    /**
     * Execute a command and return its result.
     * @param command Command to execute.
     * @return Result of executing the command, or null.
     */
    public static Object execute(Command command) {
        return execute(command, Collections.EMPTY_MAP);
    }


    /**
     * @param command Command to execute.
     * @param parameters Ids mapped to values.
     * @return Result of executing the command, or null.
     */
    public static Object execute(Command command, Map<?,?> parameters) {
        ExecutionEvent event = new ExecutionEvent(
            command, parameters, null, createContext());

        try {
            command.executeWithChecks(event);

            return BaseHandler.getResultFromContext(event);
        } catch (Exception ex) {
            throw new RuntimeException("Error executing command " + command, ex);
        }
    }


    /**
     * @param command ParameterizedCommand to execute.
     * @return Result of executing the command, or null.
     */
    public static Object execute(ParameterizedCommand command) {
        try {
            IEvaluationContext context = createContext();
            command.executeWithChecks(null, context);

            return BaseHandler.getResultFromContext(context);
        } catch (Exception ex) {
            throw new RuntimeException("Error executing command " + command, ex);
        }
    }


    /**
     * Convenience for converting open param list to a Map.
     * @param keysAndValues
     * @return
     */
    public static Map<String, String> toParamMap(String... keysAndValues) {
        return CollectionUtils.arrayToMap(keysAndValues);
    }


    private static ICommandService getCommandService() {
        return PlatformUI.getWorkbench().getService(
            ICommandService.class);
    }


    private static IHandlerService getHandlerService() {
        return PlatformUI.getWorkbench().getService(
            IHandlerService.class);
    }


    private Commands() {
        // Private constructor
    }
}
