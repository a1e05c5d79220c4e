/*
 * Hands the base CommandActionProvider a one-element array describing the navigator refresh
 * command, placed in the "additions" group.
 */
package org.jalberex.aebersoldlab.tiqam.navigator;

import org.jalberex.aebersoldlab.rcp.navigator.CommandActionProvider;
import org.jalberex.aebersoldlab.rcp.navigator.NavigatorCommandDescriptor;

/**
 * Adds support for global commands in the navigator context menu.
 */
public class GlobalActionProvider extends CommandActionProvider {

    /**
     * Only the command id and the "additions" group are given; every other constructor argument is
     * null, and the same array instance is returned on every call.
     */
    private NavigatorCommandDescriptor[] commands = new NavigatorCommandDescriptor[] {
        new NavigatorCommandDescriptor(
            "org.jalberex.aebersoldlab.tiqam.navigator.refresh",
            null,
            null,
            null,
            null,
            "additions"
        )
    };

    @Override
    protected NavigatorCommandDescriptor[] getCommandDescriptors() {
        return commands;
    }
}
