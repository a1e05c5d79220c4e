/*
 * Wizard that deletes one protein digestor project from the database. Its single page,
 * SelectPDProjectPage, lists the stored projects and hands the user's pick back through
 * setPDProject, and that non-null project is what makes canFinish return true. performFinish then
 * runs PDProjectIO.deletePDProject inside the wizard container's progress runnable and reports the
 * outcome in a dialog.
 */
package org.jalberex.aebersoldlab.proteinDigestor.wizards.deleteProject;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;

public class DeleteDBProjectWizard extends Wizard implements INewWizard
{

	  protected IWorkbench workbench;
	  protected IStructuredSelection initialSelection;
	  protected SelectPDProjectPage selectProjectPage;
	  /**
	   * Set only by the page's selection handler; while it stays null the Finish button stays
	   * disabled.
	   */
	  PDProject project = null;

	
	public DeleteDBProjectWizard() 
	{
		// Gives the container a progress area, which getContainer().run in performFinish uses to
		// show the monitor.
		this.setNeedsProgressMonitor(true);
	}
	
	
	public void init(final IWorkbench workbench, 
                           final IStructuredSelection selection) 
	{
	    this.workbench = workbench;
	    this.initialSelection = selection;
	  }

	
	 public void addPages() 
	 {
		    // Initialize window 
	      setWindowTitle("Delete Project");
		
	      // Create the page
	      selectProjectPage = new SelectPDProjectPage (this.initialSelection);
	 
	      // Add the page
	      addPage(selectProjectPage);
	 }

	  
	  public boolean canFinish() 
	  {
	    if(  project != null )
	      return true;
	    else
	      return false;
	  }
	  
	  
	  
	  public boolean performFinish() 
	  {
		    try {
		        // The first argument forks the delete off the UI thread. Any exception from the
		        // delete is wrapped and rethrown, so the catch below shows its cause's message and
		        // returns false, which keeps the wizard open.
		        getContainer().run( true, true, new IRunnableWithProgress()  {
		            public void run( IProgressMonitor monitor ) throws InvocationTargetException {
		                monitor.beginTask( "Deleting Project from database", IProgressMonitor.UNKNOWN);
		                try{
		                	PDProjectIO.deletePDProject( project);
		                }catch (Exception e)
		                {
		                	System.err.println("[ERROR while deleting project]"+e.getMessage());
		                	throw new InvocationTargetException(e);
		                }
		                finally { monitor.done(); }
		              
		            }
		        });
		    }
		    catch( InvocationTargetException e)
		    { 	MessageDialog.openError(getShell(), "[ERROR while deleting project]", e.getCause().getMessage() ); return false; } 
		    catch( InterruptedException e) 
		    {	System.err.println(e.toString()); }
		   
		    MessageDialog.openInformation(null ,  "Message", "Done");

		    // Returning true lets the wizard close after the confirmation dialog.
		    return true;
	  }
	  
	  
	  protected void setPDProject( PDProject project  ) 
	  {  
	    this.project = project; 	
	  }
	 
	  

}
