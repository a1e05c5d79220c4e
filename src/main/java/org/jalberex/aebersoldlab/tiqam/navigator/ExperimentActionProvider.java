/*
 * Hands the base CommandActionProvider a fixed one-element array describing the experiment editor
 * command, which is placed in the "group.open" group.
 */
package org.jalberex.aebersoldlab.tiqam.navigator;

import org.jalberex.aebersoldlab.rcp.navigator.CommandActionProvider;
import org.jalberex.aebersoldlab.rcp.navigator.NavigatorCommandDescriptor;

/**
 * Adds the experiment editor command to the navigator context menu.
 */
public class ExperimentActionProvider extends CommandActionProvider {

    /**
     * The same array instance is returned on every call; the three middle constructor arguments
     * are left null.
     */
    private NavigatorCommandDescriptor[] commands = new NavigatorCommandDescriptor[] {
        new NavigatorCommandDescriptor(
            "org.jalberex.aebersoldlab.tiqam.project.openExperimentEditor", null, null, null, "org.eclipse.ui.navigator.Open", "group.open")
    };

    @Override
    protected NavigatorCommandDescriptor[] getCommandDescriptors() {

        return commands;
    }
}
