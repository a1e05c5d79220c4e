/*
 * Collects a name and description for a new experiment, checks them on every edit and, when the
 * user moves on, hands an Experiment built from them to the ImportWizard. Each text field reports
 * edits to modifyText, which makes the container re-query the page, so isPageComplete reruns its
 * checks and refreshes the error message. getNextPage then returns the wizard page registered as
 * "selectFiles".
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
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.ExperimentDao;

/**
 * Represents a "New Experiment" page of the ImportWizard.
 */
class NewExperimentPage extends WizardPage implements ModifyListener {
    
    // CONSTANTS ================================================================
    
    public static final String NAME = "newExperiment";
    
    private static final GridData TEXT_GD = new GridData(GridData.FILL_HORIZONTAL);
    
    /**
     * String.matches must match the whole text, so any value with a space fails while tabs pass;
     * the empty string also matches, which is why emptiness is checked separately first.
     */
    private static final String NAME_REGEXP = "[^ ]*";
    
    // INSTANCE VARIABLES =======================================================
    
    private Text name;
    
    private Text description;
    
    // CONSTRUCTOR ==============================================================
    
    /** Creates a new NewExperimentPage instance. */
    public NewExperimentPage() {
        super(NAME);
        setTitle("Experiment");
        setDescription("Create a new experiment");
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
        
        SwtUtils.createGridLabel(composite, "&Experiment Name:", 1);
        name = new Text(composite, SWT.BORDER);
        name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        name.addModifyListener(this);
        SwtUtils.createGridRequiredLabel(composite);

        SwtUtils.createGridLabel(composite, "&Description:", 1);
        description = new Text(composite, SWT.BORDER);
        description.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        description.addModifyListener(this);
        SwtUtils.createGridRequiredLabel(composite);
        
        setControl(composite);
    }
    
    public void modifyText(ModifyEvent e) {
        getContainer().updateButtons();
    }

    @Override
    public boolean isPageComplete() {
        String errMsg = null;
        // Checks run in order and only the first failure is reported: an empty field, then a space
        // in the name, then a name already used within the wizard's project. The DAO lookup is
        // reached only when both fields are filled and the name has no space.
        if (!(SwtUtils.isEmpty(name) || SwtUtils.isEmpty(description))) {
            if (!name.getText().matches(NAME_REGEXP)) {
                errMsg = "Experiment name must not contain spaces";
            } else {
                // Relies on the wizard already holding a project, such as the one
                // NewProjectPage.getNextPage stores, since its name scopes the uniqueness check.
                String projectName = ((ImportWizard) getWizard()).getProject().getName();
                if (ExperimentDao.getInstance().exists(projectName, name.getText())) {
                    errMsg = "Experiment name already exists";
                }
            }
        } else {
            errMsg = "Missing field(s)";
        }
        
        setErrorMessage(errMsg);
        if (errMsg == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public IWizardPage getNextPage() {
        // Each call builds a fresh Experiment from the current text and replaces the one the
        // wizard holds, so the values seen at the last call are what the wizard keeps.
        Experiment experiment = new Experiment();
        experiment.setName(name.getText());
        experiment.setDescription(description.getText());
        ((ImportWizard) getWizard()).setExperiment(experiment);
        return getWizard().getPage("selectFiles");
    }
    
    @Override
    public boolean canFlipToNextPage() {
        // The JFace default also calls getNextPage, which here would build and store an Experiment
        // just for a button refresh; this leaves the decision to validation alone.
        return isPageComplete();
    }
    
}
