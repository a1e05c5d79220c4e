/*
 * Collects name, description, organism and user name for a new project, validates them on every
 * edit and, when the user moves on, stores a Project built from them in the ImportWizard before
 * returning the new-experiment page. Each field's modify listener calls modifyText, which makes
 * the container re-query the page so isPageComplete refreshes its error message. The project
 * stored here is the one NewExperimentPage later reads to scope its own name check.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;

/**
 * Represents a "New Project" page of the ImportWizard.
 */
class NewProjectPage extends WizardPage implements ModifyListener {
    
    // CONSTANTS ================================================================    
    
    public static final String NAME = "newProject";
    
    private static final GridData TEXT_GD = new GridData(SWT.FILL, SWT.CENTER, true, false);
    
    /**
     * Whole-string match: a single space anywhere rejects the name, while other whitespace does
     * not.
     */
    private static final String NAME_REGEXP = "[^ ]*";
    
    // INSTANCE VARIABLES =======================================================
    
    private Text name;
    
    private Text description;
    
    private Text organism;
    
    private Text userName;
    
    // CONSTRUCTOR ==============================================================
    
    /** Creates a new NewProjectPage instance. */
    public NewProjectPage() {
        super(NAME);
        setTitle("Create Project");
        setDescription("Create a new project");
        setPageComplete(false);
    }

    // INSTANCE METHODS =========================================================
    
    @Override
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        layout.verticalSpacing = 10;
        composite.setLayout(layout);
        
        SwtUtils.createGridLabel(composite, "&Project Name:", 1);
        name = new Text(composite, SWT.BORDER);
        name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        name.addModifyListener(this);
        SwtUtils.createGridRequiredLabel(composite);

        SwtUtils.createGridLabel(composite, "&Description:", 1);
        description = new Text(composite, SWT.BORDER);
        description.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        description.addModifyListener(this);
        SwtUtils.createGridRequiredLabel(composite);
        
        SwtUtils.createGridLabel(composite, "&Organism:", 1);
        organism = new Text(composite, SWT.BORDER);
        organism.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        organism.addModifyListener(this);
        SwtUtils.createGridRequiredLabel(composite);
        
        SwtUtils.createGridLabel(composite, "&User Name:", 1);
        userName = new Text(composite, SWT.BORDER);
        userName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        userName.addModifyListener(this);
        SwtUtils.createGridRequiredLabel(composite);
        
        setControl(composite);
    }

    public void modifyText(ModifyEvent e) {
        getContainer().updateButtons();
    }
    
    /**
     * @return true if there are no form fields with invalid values.
     */
    @Override
    public boolean isPageComplete() {
        String errorMsg = null;
        // All four fields must be non-empty before anything else is checked; then the name must be
        // free of spaces, and only then is ProjectDao asked whether the name is taken, so the
        // database lookup is skipped while the form is incomplete or the name is invalid.
        if (!(SwtUtils.isEmpty(name) || SwtUtils.isEmpty(description) ||
                SwtUtils.isEmpty(userName) || SwtUtils.isEmpty(organism))) {
            if (!name.getText().matches(NAME_REGEXP)) {
                errorMsg = "Project name must not contain spaces";
            } else if (ProjectDao.getInstance().exists(name.getText())) {
                errorMsg = "Project name already exists";
            }
        } else {
            errorMsg = "Missing field(s)";
        }
        
        // Null clears a message left by an earlier edit, so the banner reflects the latest check.
        setErrorMessage(errorMsg);
        if (errorMsg == null) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public IWizardPage getNextPage() {
        // Rebuilt on every call, replacing any Project stored earlier, so going back and editing
        // the fields takes effect the next time the user moves forward.
        Project project = new Project();
        project.setName(name.getText());
        project.setDescription(description.getText());
        project.setOrganism(organism.getText());
        project.setUserName(userName.getText());
        ((ImportWizard) getWizard()).setProject(project);
        return getWizard().getPage(NewExperimentPage.NAME);
    }
    
    @Override
    public boolean canFlipToNextPage() {
        // Overrides the JFace default, which would also call getNextPage and so create and store a
        // Project whenever the buttons are refreshed.
        return isPageComplete();
    }
    
}
