/*
 * Wizard page in the import flow that picks one existing project from all projects the DAO
 * returns. An optional default project is selected when the controls are built. Each selection
 * change asks the wizard to refresh its buttons, and isPageComplete allows Next only when a
 * project is chosen. getNextPage stores that project on the ImportWizard and continues at the page
 * named "newExperiment".
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;

class ExistingProjectPage extends WizardPage {
    public static final String NAME = "existingProject";

    /**
     * May be null, in which case the combo starts with no selection and the page starts
     * incomplete.
     */
    private Project defaultSelection;
    private Combo projects;
    private ComboViewer projectsViewer;

    public ExistingProjectPage(Project defaultSelection) {
        super(NAME);

        setTitle("Project");
        setDescription("Select an existing project");
        setPageComplete(false);

        this.defaultSelection = defaultSelection;
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        // Each label and combo spans both columns, so they stack one per row.
        layout.numColumns = 2;
        layout.verticalSpacing = 10;
        composite.setLayout(layout);

        // introduction
        Label projectLabel = new Label(composite, SWT.NONE);
        projectLabel.setText("Choose a project:");
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        projectLabel.setLayoutData(gd);

        projects = new Combo(composite, SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        projects.setLayoutData(gd);

        projectsViewer = new ComboViewer(projects);
        new SimpleViewerServices<Project>(Project.class) {
            protected String toString(Project p) {
                return p.getName();
            }
        }.attach(projectsViewer);
        projectsViewer.setInput(ProjectDao.getInstance().findAll_Shallow());
        if(defaultSelection != null) {
            // This selection is made before the listener is added, so the starting selection does
            // not trigger a button update.
            projectsViewer.setSelection(new StructuredSelection(defaultSelection));
        }
        projectsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                getContainer().updateButtons();
            }
        });

        // finish
        setControl(composite);
    }

    public boolean isPageComplete() {
        String errMsg = null;

        // The only requirement is a selected project, and its message appears in the wizard
        // header.
        if(projectsViewer.getSelection().isEmpty()) {
            errMsg = "Need to select a project";
        }

        if (errMsg != null) {
            setErrorMessage(errMsg);
            return false;
        }

        setErrorMessage(null);
        return true;
    }

    /**
     * Runs when the user moves on: the selected project is given to the ImportWizard before the
     * next page is looked up by name.
     */
    public IWizardPage getNextPage() {
        IStructuredSelection selection = (IStructuredSelection)projectsViewer.getSelection();
        Project project = (Project)selection.getFirstElement();
        ((ImportWizard)getWizard()).setProject(project);
        return getWizard().getPage("newExperiment");
    }

    public boolean canFlipToNextPage() {
        return isPageComplete();
    }
}
