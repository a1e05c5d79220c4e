package org.jalberex.aebersoldlab.rcp.navigator;

import java.util.Map;

import org.jalberex.aebersoldlab.rcp.commands.CommandDescriptor;

/**
 * A command for the common navigator: shown in the context menu group <code>menuGroup</code> and,
 * if <code>actionId</code> is not null, installed as the global handler of that action.
 */
public class NavigatorCommandDescriptor extends CommandDescriptor {
    private final String actionId;
    private final String menuGroup;

    public NavigatorCommandDescriptor(String commandId, String name, String description, Map<String, String> args,
            String actionId, String menuGroup) {
        super(commandId, name, description, args);
        this.actionId = actionId;
        this.menuGroup = menuGroup;
    }

    public String getActionId() {
        return actionId;
    }

    public String getMenuGroup() {
        return menuGroup;
    }
}
