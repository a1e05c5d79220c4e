/*
 * Gathers an optional organism id, sample id and start tab from the command parameters, lets a
 * selected Project override the organism, then opens the organism dialog and records its return
 * code in the execution context.
 */
package org.jalberex.aebersoldlab.tiqam.organism.dialog;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;
import org.jalberex.aebersoldlab.rcp.commands.BaseHandler;
import org.jalberex.aebersoldlab.tiqam.project.Project;

/**
 * Handler for opening the {@link OrganismDialog}.
 */
public class OpenOrganismDialogHandler extends BaseHandler
{
    @SuppressWarnings("SuspiciousMethodCalls")
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        final Shell shell = HandlerUtil.getActiveShellChecked(event);

        // find initial param values
        Long organismId = (Long)event.getObjectParameterForExecution("org.jalberex.aebersoldlab.tiqam.organism.open_organismId");
        Long sampleId = (Long)event.getObjectParameterForExecution("org.jalberex.aebersoldlab.tiqam.organism.open_sampleId");
        Long tab = (Long)event.getObjectParameterForExecution("org.jalberex.aebersoldlab.tiqam.organism.open_tab");
        // Without a tab parameter the dialog opens on the organism tab, index 0.
        if (tab == null)
        {
            tab = new Long(OrganismDialog.ORGANISM_TAB);
        }

        // try to find the organism from the selection
        final List<?> selection = getSelection(event);
        // Only the first selected element is examined; a Project there replaces any organism id
        // from the parameters, while the sample id parameter is kept as given.
        if ((selection != null) && !selection.isEmpty())
        {
            final Object sel = selection.get(0);
            if (sel instanceof Project)
            {
                organismId = ((Project)sel).getOrganism().getId();
            }
        }

        final OrganismDialog dialog = new OrganismDialog(shell, organismId, sampleId, tab.intValue());
        // The code returned by open(), such as OK or Cancel, is what gets added to the context.
        final int rc = dialog.open();
        addResultToContext(event, rc);

        return null;
    }
}
