/*
 * Collects a project name and description in two text boxes and keeps the owning wizard's project
 * in step with them. Every Modify event in either box reruns the validity check. On success a new
 * PDProject is built from the current text and handed to the wizard; otherwise the page and the
 * wizard both drop theirs. The wizard's buttons are then refreshed so Finish tracks the result.
 * The page assumes its wizard is a CreatePDProjectWizard and casts to it. Listeners are added once
 * the controls exist and removed in dispose.
 */
package org.jalberex.aebersoldlab.proteinDigestor.wizards.createProject;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;

public class NewPDProjectPage 
        extends WizardPage
        implements Listener 
{
        
    IWorkbench workbench;
    IStructuredSelection selection;
    Text projectNameText;
    Text projectDescriptionText;
    PDProject project;

    public NewPDProjectPage(IStructuredSelection selection) 
    {
        super("newProjectPage");
        setTitle("Create a Protein Digestor Project");
        setDescription("Create a new Protein Digestor Project");

        this.selection = selection;
    }

    public void createControl(Composite parent) 
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Two columns give each row a right-aligned label beside a text box that fills the
        // remaining width.
        layout.numColumns = 2;
        composite.setLayout(layout);
        layout.verticalSpacing = 10;
        
        Label label1 = new Label(composite, SWT.NONE);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        label1.setLayoutData(gd);
        label1.setText("PD Project Name:");
        
        projectNameText = new Text(
                composite, 
                SWT.MULTI | SWT.BORDER);
        projectNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        projectNameText.setEditable(true);
        
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        Label label2 = new Label(composite, SWT.NONE);
        label2.setLayoutData(gd);
        label2.setText("Description:");
        
        projectDescriptionText = new Text(
                composite, 
                SWT.MULTI | SWT.BORDER);
        projectDescriptionText.setLayoutData(
                new GridData(GridData.FILL_HORIZONTAL));
        projectDescriptionText.setEditable(true);
        

        setControl(composite);
        // Starts the page incomplete with no message; no project exists until the first edit fires
        // handleEvent.
        initContents();
        addListeners();
    }
    
    
    private void initContents()
    {
        setPageComplete(false);
        setMessage(null);
        setErrorMessage(null);
    }
    

    public boolean isPageComplete()
    {
        // might be worthwhile to check the input strings via regular expressions
        // (so that filenames can't have forbidden characters, etc.
        setErrorMessage(null);
        
        // The checks run in order and the first failure wins. An empty box reports missing fields.
        // Next, a name such as "my_proj ect" fails because indexOf finds the space at position 7.
        // Only the space character is tested here.
        if(projectNameText.getText().equals("") || 
                projectDescriptionText.getText().equals(""))
        {
            setErrorMessage("Missing field(s)");
            return false;
        }
        else if(projectNameText.getText().indexOf(" ") > -1)
        {
            setErrorMessage("cannot have spaces in name (use _ instead)");
            return false;
        }
        
        return true;
    }
    
    
    private void addListeners()
    {
        projectNameText.addListener(SWT.Modify, this);
        projectDescriptionText.addListener(SWT.Modify, this);
    }
    
    
    private void removeListeners()
    {
        projectNameText.removeListener(SWT.Modify, this);
        projectDescriptionText.removeListener(SWT.Modify, this);
    }
    
    
    public void handleEvent(Event event)
    {
        // Runs on every keystroke in either box, so a new PDProject replaces the previous one each
        // time the input is valid.
        boolean complete = isPageComplete();
        
        setPageComplete(complete);
        
        if(complete)
        {
            savePDProject();
        }
        else
        {
            // Clearing the wizard's copy as well is what makes canFinish return false once a field
            // becomes invalid.
            project = null;
            ((CreatePDProjectWizard) getWizard()).setPDProject(null);
        }

        // Asks the container to re-query canFinish so that the Finish button reflects the project
        // just set or cleared.
        getWizard().getContainer().updateButtons();
    }
    
    
    /**
     * Called only after isPageComplete has passed, so both texts are non-empty and the name has no
     * space; the text is stored untrimmed.
     */
    private void savePDProject()
    {
        project = new PDProject();
        project.setName(projectNameText.getText());
        project.setDescription(projectDescriptionText.getText());
        
        CreatePDProjectWizard wiz = (CreatePDProjectWizard) getWizard();
        wiz.setPDProject(project);
    }
    

    public IWizardPage getNextPage() 
    {
        return null;
    }
    
    public boolean canFlipToNextPage()
    {
        return false;
    }

    protected PDProject getProject() 
    {
        return project;
    }
    
    
    @Override
    public void dispose()
    {
        removeListeners();
        super.dispose();
    }
};
