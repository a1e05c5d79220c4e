/*
 * Turns the descriptors that a subclass returns into JFace actions. fillContextMenu appends one
 * action per descriptor to that descriptor's menu group. fillActionBars installs an action as the
 * global handler for each descriptor that has an action id. Both call getCommandDescriptors and
 * createAction anew, so the menu entry and the global handler are separate Action objects that run
 * the same descriptor.
 */
package org.jalberex.aebersoldlab.rcp.navigator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.navigator.CommonActionProvider;

/**
 * Action provider turning the {@link NavigatorCommandDescriptor}s of a subclass into context menu
 * entries and global action handlers.
 */
public abstract class CommandActionProvider extends CommonActionProvider {

    protected abstract NavigatorCommandDescriptor[] getCommandDescriptors();

    @Override
    public void fillContextMenu(IMenuManager menu) {
        for (NavigatorCommandDescriptor desc : getCommandDescriptors()) {
            menu.appendToGroup(desc.getMenuGroup(), createAction(desc));
        }
    }

    @Override
    public void fillActionBars(IActionBars actionBars) {
        for (NavigatorCommandDescriptor desc : getCommandDescriptors()) {
            if (desc.getActionId() != null) {
                actionBars.setGlobalActionHandler(desc.getActionId(), createAction(desc));
            }
        }
    }

    private Action createAction(final NavigatorCommandDescriptor desc) {
        String name = desc.getName();
        // Label order: the descriptor's own name, then the command's name, and the command id if
        // that lookup throws.
        if (name == null) {
            try {
                name = desc.getCommand().getName();
            } catch (Exception ex) {
                name = desc.getCommandId();
            }
        }
        Action action = new Action(name) {
            @Override
            public void run() {
                desc.execute();
            }
        };
        action.setToolTipText(desc.getDescription());
        return action;
    }
}
