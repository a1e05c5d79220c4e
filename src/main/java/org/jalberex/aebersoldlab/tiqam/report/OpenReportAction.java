/*
 * Switches the workbench to the report perspective whose id was fixed when the action was built;
 * ReportManager ignores ids it no longer tracks, such as closed reports.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.jalberex.aebersoldlab.rcp.actions.AbstractAction;

public class OpenReportAction extends AbstractAction {

   
   private String id;
   
   
   public OpenReportAction(String id) {
      this.id = id;
   }
   
   
   @Override
   protected void run(
      IAction action, IWorkbenchWindow window, IWorkbenchPage page, 
      IStructuredSelection selection) {

      ReportManager.openReport(id);
   }
}
