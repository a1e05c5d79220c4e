/*
 * Runs the export action again with the criteria stored in the current report, so its export can
 * be repeated; nothing happens if no report is current.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.jalberex.aebersoldlab.rcp.actions.AbstractAction;

public class ReopenExportAction extends AbstractAction {


   @Override
   protected void run(
      IAction action, IWorkbenchWindow window, IWorkbenchPage page, 
      IStructuredSelection selection) {

      ReportManager.reopenExportForCurrentReport();
   }
}
