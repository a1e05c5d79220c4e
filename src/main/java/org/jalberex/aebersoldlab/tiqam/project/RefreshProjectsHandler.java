/*
 * Command handler that asks ProjectManager to refresh project data when run, returning null as its
 * result.
 */
package org.jalberex.aebersoldlab.tiqam.project;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.jalberex.aebersoldlab.rcp.commands.BaseHandler;

public class RefreshProjectsHandler extends BaseHandler {
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ProjectManager.refresh();
        return null;
    }
}
