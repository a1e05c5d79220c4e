/*
 * Closes whichever report perspective is current through ReportManager; when the active
 * perspective is not a report, the id is null and nothing is closed.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.jalberex.aebersoldlab.rcp.actions.AbstractAction;

public class CloseReportAction extends AbstractAction {


   @Override
   protected void run(
      IAction action, IWorkbenchWindow window, IWorkbenchPage page, 
      IStructuredSelection selection) {

      ReportManager.closeCurrentReport();
   }
}
