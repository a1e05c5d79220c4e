/*
 * Opens the save report wizard in a modal dialog over the window's shell; the call blocks until
 * the wizard is finished or cancelled.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.jalberex.aebersoldlab.rcp.actions.AbstractAction;

public class SaveReportAction extends AbstractAction {


   @Override
   protected void run(
      IAction action, IWorkbenchWindow window, IWorkbenchPage page, 
      IStructuredSelection selection) {

      new WizardDialog(window.getShell(), new SaveReportWizard()).open();
   }
}
