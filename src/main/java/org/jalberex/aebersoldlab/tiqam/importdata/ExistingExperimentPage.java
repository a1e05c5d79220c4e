/*
 * Wizard page in the import flow that picks an existing project and one of its experiments. The
 * project combo lists every project from the DAO, and choosing one loads that project's own
 * experiments into the second combo and enables it. The default project and experiment passed to
 * the constructor are selected while the controls are built, before the listeners are attached.
 * When the user moves on, getNextPage gives both selections to the ImportWizard and goes to the
 * page named "selectFiles".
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
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;

class ExistingExperimentPage extends WizardPage {
    public static final String NAME = "existingExperiment";

    /**
     * Either default may be null, and the default experiment is used only when a default project
     * is also given.
     */
    private Project defaultProject;
    private Combo projects;
    private ComboViewer projectsViewer;
    private Experiment defaultExperiment;
    private Combo experiments;
    private ComboViewer experimentsViewer;

    public ExistingExperimentPage(Project defaultProject, Experiment defaultExperiment) {
        super(NAME);

        setTitle("Experiment");
        setDescription("Select an existing experiment");
        setPageComplete(false);

        this.defaultProject = defaultProject;
        this.defaultExperiment = defaultExperiment;
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        // The grid has two columns, but each label and combo spans both, so they stack one per
        // row.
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
        // This selection is made before the listener is attached, so the experiment list for the
        // default project is loaded separately further down.
        if(defaultProject != null) {
            projectsViewer.setSelection(new StructuredSelection(defaultProject));
        }
        projectsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                boolean hasSelection = !event.getSelection().isEmpty();
                // An empty selection keeps the previous experiment input but disables the
                // experiment combo.
                if(hasSelection) {
                    Project p = (Project)((IStructuredSelection)event.getSelection()).getFirstElement();
                    // The experiments are read from the selected project object itself rather than
                    // from a new query.
                    experimentsViewer.setInput(p.getExperiments());
                }
                experiments.setEnabled(hasSelection);

                getContainer().updateButtons();
            }
        });

        Label experimentLabel = new Label(composite, SWT.NONE);
        experimentLabel.setText("Choose an experiment:");
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        experimentLabel.setLayoutData(gd);

        experiments = new Combo(composite, SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        experiments.setLayoutData(gd);

        experimentsViewer = new ComboViewer(experiments);
        new SimpleViewerServices<Experiment>(Experiment.class) {
            protected String toString(Experiment exp) {
                return exp.getName();
            }
        }.attach(experimentsViewer);
        // The experiment list for the default project is filled here because the project listener
        // did not yet exist when the default was selected.
        if(defaultProject != null) {
            experimentsViewer.setInput(defaultProject.getExperiments());

            if(defaultExperiment != null) {
                experimentsViewer.setSelection(new StructuredSelection(defaultExperiment));
            }
        }
        experimentsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // A change of experiment only refreshes the wizard buttons, and the chosen
                // experiment itself is read in getNextPage.
                getContainer().updateButtons();
            }
        });

        // finish
        setControl(composite);
    }

    public boolean isPageComplete() {
        String errMsg = null;

        // The project is checked before the experiment, so only the first missing choice is
        // reported.
        if(projectsViewer.getSelection().isEmpty()) {
            errMsg = "Need to select a project";
        } else if(experimentsViewer.getSelection().isEmpty()) {
            errMsg = "Need to select an experiment";            
        }

        if (errMsg != null) {
            setErrorMessage(errMsg);
            return false;
        }

        setErrorMessage(null);
        return true;
    }

    /**
     * Runs when the user moves on: the selected project and experiment are stored on the
     * ImportWizard, and the flow continues at the page named "selectFiles".
     */
    public IWizardPage getNextPage() {
        ImportWizard wizard = (ImportWizard)getWizard();

        IStructuredSelection projectSelection = (IStructuredSelection)projectsViewer.getSelection();
        Project project = (Project)projectSelection.getFirstElement();
        wizard.setProject(project);

        IStructuredSelection experimentSelection = (IStructuredSelection)experimentsViewer.getSelection();
        Experiment experiment = (Experiment)experimentSelection.getFirstElement();
        wizard.setExperiment(experiment);

        return getWizard().getPage("selectFiles");
    }

    public boolean canFlipToNextPage() {
        // Next is enabled only when isPageComplete finds both a project and an experiment
        // selected.
        return isPageComplete();
    }
}
