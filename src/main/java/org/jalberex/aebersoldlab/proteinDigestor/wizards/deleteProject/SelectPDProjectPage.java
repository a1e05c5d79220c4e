package org.jalberex.aebersoldlab.proteinDigestor.wizards.deleteProject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;

public class SelectPDProjectPage extends WizardPage implements Listener 
{
	 IWorkbench workbench;
	  IStructuredSelection selection;
	  Combo  projectsCombo ;
	  PDProject project = null;
	  boolean listNotInitialized;
	  List<PDProject> availableProjects ;

	  public SelectPDProjectPage( IStructuredSelection selection  ) 
	  {
	     super("DeleteProjectPage");
	     
	     this.availableProjects = new ArrayList<PDProject>();
	     this.listNotInitialized = true;
	     setTitle("Select a Protein Digestor Project to Delete");
		 setDescription("Select a PD project");
	     
	     
	      this.selection = selection;
	  }

	  
	  
	  public void createControl (Composite parent) 
	  {
	    Composite composite  = new Composite(parent, SWT.NONE);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 2; 
	    composite.setLayout( layout );
	    layout.verticalSpacing = 10;
	    
	    // label
	    Label label = new Label(composite, SWT.NONE);
	    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
	    gd.horizontalSpan = 3;
	    label.setLayoutData( gd );
	    label.setText( "Choose:" );  
	    
	    gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
	    this.projectsCombo = new Combo( composite, SWT.BORDER | SWT.READ_ONLY);
	    projectsCombo.setLayoutData( gd );
	    projectsCombo.setText( "Projects:" );  
	    
	    setControl( composite );
	    initContents();
	    addListeners();
	  }

	  
	  private void initContents() 
	  {
		    setPageComplete(false);

		    setMessage(null);
		    // no error message
		    setErrorMessage(null);
		    
	  }
	  
	  
	  public boolean isPageComplete() 
	  {
		    // no error message -> complete
		    setErrorMessage(null);
		    int sel = projectsCombo.getSelectionIndex();
		    
		    if( sel == -1 )
		    {
		       setErrorMessage("Need to select a project");
		    	return false;
		    }
		    else
		    {
		        return true;
		    }

	  }
	  
	  
	  private void addListeners() 
	  {
		  projectsCombo.addListener (SWT.Selection, this);
		  projectsCombo.addListener (SWT.MouseEnter, this);
		  projectsCombo.addListener (SWT.FocusIn, this);
      }
	  
	  
	  private void removeListeners() 
	  {
      	  projectsCombo.removeListener (SWT.Selection, this);
    	  projectsCombo.removeListener (SWT.MouseEnter, this);
    	  projectsCombo.removeListener (SWT.FocusIn, this);
      }
	    

	  public void handleEvent(final Event event) 
      {
		  
		  // Load the project list the first time the mouse enters the combo or it gets the focus
		  if( this.listNotInitialized && (event.type == SWT.MouseEnter || event.type == SWT.FocusIn) )
		  {
	    	 this.listNotInitialized = false;
	    	 try
	    	 {
	    		 availableProjects = PDProjectIO.getAvailablePDProjects();
	    		 
	             for(int i=0;i<availableProjects.size();i++  ) 
	             {
	            	 PDProject project = availableProjects.get(i);
	            	 projectsCombo.add( project.getName() );
	             }  
	     	 }
	    	 catch( Exception ex) 
	    	 {
	    		 MessageDialog.openError(null,  "Error: ", ex.getMessage() );
	    	 }
		  }

		  
		  
		  // Upon selection
	      if( event.type == SWT.Selection )
	      {
	    	   project = availableProjects.get( projectsCombo.getSelectionIndex() );
	    	  // passing selected project to wizard
	    	   DeleteDBProjectWizard wizard = (DeleteDBProjectWizard) getWizard();
	           wizard.setPDProject( project  );
	      }
	              
	      // update 
	      getWizard().getContainer().updateButtons();
      }
	   
	    
	    public boolean canFlipToNextPage()
	    {  return false; }
	    
	    
	   public IWizardPage getNextPage() 
	   {
		    return null;
	   }
	   
	   
	   public void dispose() 
	    {
	        removeListeners(); 
	        super.dispose();
	    }
	 
	    
	    protected PDProject getPDProject() 
	    { 
	       return project; 
	    }
	    
}
