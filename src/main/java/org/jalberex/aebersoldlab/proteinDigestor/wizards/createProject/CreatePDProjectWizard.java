/*
 * Runs a one-page wizard that creates a PD project and stores it. NewPDProjectPage builds a
 * PDProject from its text fields and pushes it here through setPDProject on every valid edit, or
 * pushes null when the input is incomplete. canFinish enables Finish only while that page is
 * showing and a project is held. performFinish then stores the held project through PDProjectIO
 * and reports the outcome in a dialog.
 */
package org.jalberex.aebersoldlab.proteinDigestor.wizards.createProject;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.hibernate.HibernateException;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;

/**
 * Wizard that creates a new PD project and stores it.
 */
public class CreatePDProjectWizard 
        extends Wizard implements INewWizard 
{
    
    protected IWorkbench workbench;
    protected IStructuredSelection initialSelection;
    protected NewPDProjectPage newProjectPage;
    /**
     * Set only by the page; it is null until the page's fields are valid and is reset to null when
     * they stop being valid.
     */
    protected PDProject project = null;
        
    private static final String eol = System.getProperty("line.separator");

    public CreatePDProjectWizard() 
    {
        setNeedsProgressMonitor(true);
    }

    public void init(IWorkbench wrkbnch, IStructuredSelection selection) 
    {
        workbench = wrkbnch;
        initialSelection = selection;
    }

    public void addPages() 
    {
        setWindowTitle("UPLOAD MRM FILES");
        newProjectPage = new NewPDProjectPage(initialSelection);
        addPage(newProjectPage);
    }

    
    /**
     * This is called when 'finish' is clicked on the wizard.
     */
    public boolean performFinish() 
    {
        // message is assigned only after saveProject returns, so it stays null on any failure and
        // the method returns false, which keeps the wizard open for another try.
        String message = null;
        
        try 
        {
            saveProject();
            message = "Created new PD project";
            MessageDialog.openInformation(null, "Message", message);
        } 
        catch(InvocationTargetException e) 
        {
            System.err.println(e.toString());
            MessageDialog.openError(null, 
                    "ERROR", 
                    "create project failed.  please check that the " +
                    "name is unique and that the database " +
                    "connection is open.");
        }
        catch(InterruptedException e)
        {
            System.err.println(e.toString());
            MessageDialog.openError(null, "ERROR", "create project was interrupted.");
        }
        catch(HibernateException e)
        {
            // HibernateException is caught ahead of the general Exception handler so that its
            // cause can be shown to the user.
            System.err.println(e.toString());
            MessageDialog.openError(null, 
                    "ERROR",
                    "create project failed.  please check that the " +
                    "name is unique and that the database " +
                    "connection is open " +
                    "unless following information says otherwise: " +
                    e.getCause());
        }
        catch(Exception e)
        {
            System.err.println(e.toString());
            MessageDialog.openError(null, "ERROR", "create project failed: " + e.toString());
        }

        return message != null;
    }

    
    private void saveProject() throws HibernateException, Exception 
    {
        PDProjectIO.storePDProject(project);
    }
    
    public boolean canFinish()
    {
        // Both conditions are needed, because the page can be showing while the project is null
        // whenever a field is empty or the name contains a space.
        if(getContainer().getCurrentPage() == newProjectPage && project != null)
        {
            return true;
        }
        
        return false;
    }
    
    
    protected void setPDProject(PDProject prj)
    {
        project = prj;
    }
    
    public PDProject getPDProject()
    {
        return project;
    }
}
