package org.jalberex.aebersoldlab.rcp.commands;

import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;

/**
 * A convenience class that wraps an eclipse command with its parameters
 * and arguments allowing you to easily invoke commands directly from java
 * (ie without using the eclipse extension points).
 */
public class CommandDescriptor {
    private final String commandId;
    private final String name;
    private final String description;
    private final Map<String, String> args;

    private Command command;
    private ParameterizedCommand parameterizedCommand;


    /**
     * @param commandId
     */
    public CommandDescriptor(String commandId) {
        this(commandId, null);
    }


    /**
     * @param commandId
     * @param args parameterIds associated with values
     */
    public CommandDescriptor(String commandId, Map<String, String> args) {
        this(commandId, null, null, args);
    }


    /**
     * @param commandId
     * @param name Command name.  Will override any name in plugin.xml.  If null, will use the one in plugin.xml (if specified).
     * @param description Command description.  Will override any description in plugin.xml.  If null, will use the one in plugin.xml (if specified).
     */
    public CommandDescriptor(String commandId, String name, String description) {
        this(commandId, name, description, null);
    }


    /**
     * @param commandId
     * @param name Command name.  Will override any name in plugin.xml.  If null, will use the one in plugin.xml.
     * @param description Command description.  Will override any description in plugin.xml.  If null, will use the one in plugin.xml.
     * @param args parameterIds associated with values
     */
    public CommandDescriptor(String commandId, String name, String description, Map<String, String> args) {
        this.commandId = commandId;
        this.name = name;
        this.description = description;
        this.args = args;
    }


    public String getCommandId() {
        return commandId;
    }


    public String getName() {
        return name;
    }


    public String getDescription() {
        return description;
    }


    public boolean hasArgs() {
        if ((args != null) && ! args.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Map of parameterId to parameterValue.
     * @return
     */
    public Map<String, String> getArgs() {
        return args;
    }


    public Command getCommand() {
        if (command == null) {
            command = Commands.defineAndGet(getCommandId(), name, description);
        }

        return command;
    }


    public ParameterizedCommand getParameterizedCommand() throws NotDefinedException {
        if (parameterizedCommand == null) {
            Command c = getCommand();

            // Use the parameters declared by the command
            IParameter[] params = c.getParameters();

            // Convert ParamId -> Value into Parameterization[], respecting positioning
            // given by the command's declared parameter order.
            Parameterization[] args = null;
            if ((params != null) && (params.length > 0) && (getArgs() != null)) {
                args = new Parameterization[params.length];

                for (int i = 0; i < params.length; ++i) {
                    IParameter param = params[i];
                    String value = getArgs().get(param.getId());

                    if (value != null) {
                        args[i] = new Parameterization(param, value);
                    }
                }
            }

            parameterizedCommand = new ParameterizedCommand(c, args);
        }

        return parameterizedCommand;
    }


    public Object execute() {
        try {
            return Commands.execute(getParameterizedCommand());
        } catch (NotDefinedException ex) {
            throw new RuntimeException("Error executing command " + getCommandId(), ex);
        }
    }
}
