/*
 * Command handler that opens ModificationDialog on the active shell and records the dialog's
 * return code in the execution context. Any exception while building or running the dialog is
 * shown in an error dialog, and execute returns null.
 */
package org.jalberex.aebersoldlab.tiqam.modification.dialog;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;
import org.jalberex.aebersoldlab.rcp.commands.BaseHandler;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;

public class OpenModificationDialogHandler extends BaseHandler
{
    public static final String ID = "org.jalberex.aebersoldlab.tiqam.modification.open";
    public static final OpenModificationDialogHandler SINGLETON = new OpenModificationDialogHandler();

    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // Sits outside the try, so a missing active shell ends in ExecutionException instead of
        // the error dialog.
        Shell shell = HandlerUtil.getActiveShellChecked(event);

        try
        {
            ModificationDialog dialog = new ModificationDialog(shell);
            int rc = dialog.open();
            // Stores the code returned by open for later use by the command's caller.
            addResultToContext(event, rc);
        }
        catch (Exception ex)
        {
            Dialogs.error(shell, "Error Creating Dialog", "There was an error creating the ModificationDialog", ex);
        }

        return null;
    }
}
