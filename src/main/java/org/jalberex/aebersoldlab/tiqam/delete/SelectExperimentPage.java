/*
 * Two-step chooser for the experiment to delete. All projects are loaded into the first combo when
 * the control is built; choosing one fills the second combo with that project's experiments and
 * enables it, and choosing an experiment records it here and in the owning DeleteExperimentWizard.
 * Each combo's item order matches its backing list, so a selection index maps directly to a list
 * element. The page must be hosted by a DeleteExperimentWizard, since the selection handler casts
 * to it.
 */
package org.jalberex.aebersoldlab.tiqam.delete;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.ExperimentDao;
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;

/**
 * Wizard page for choosing a project and then one of its experiments to delete.
 */
public class SelectExperimentPage extends WizardPage {

	private Combo projectsCombo;

	private Combo experimentsCombo;

	/**
	 * Parallel to projectsCombo's items: item i shows the name of availableProjects.get(i).
	 */
	private List<Project> availableProjects;

	/**
	 * Replaced on every project selection; parallel to experimentsCombo's items.
	 */
	private List<Experiment> availableExperiments;

	private Experiment experiment;

	public SelectExperimentPage() {
		super("Select Experiment to Delete");
		setTitle("Available Experiments");
		setDescription("Select an experiment to delete");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
    public void createControl(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);

        final GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        // Setting verticalSpacing after setLayout still takes effect, since GridLayout reads its
        // fields at layout time.
        layout.verticalSpacing = 10;

        // Projects list
        final Label label = new Label(composite, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        label.setLayoutData(gd);
        label.setText("Projects:");

        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        this.projectsCombo = new Combo(composite, SWT.READ_ONLY
                | SWT.BORDER);
        this.projectsCombo.setLayoutData(gd);
        this.projectsCombo.setText("Projects:");
        this.projectsCombo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // The index picks the list element directly; choosing the third entry gives index
                // 2 and availableProjects.get(2).
                final Project project = SelectExperimentPage.this.availableProjects
                        .get(SelectExperimentPage.this.projectsCombo.getSelectionIndex());

                // Clearing the items also clears the experiment selection, so isPageComplete
                // reports false until a new experiment is picked.
                SelectExperimentPage.this.experimentsCombo.removeAll();

                // Experiments of the chosen project, fetched by passing the project's id as the
                // pid parameter of the named query.
                SelectExperimentPage.this.availableExperiments = DaoUtils.select(
                        ExperimentDao.getInstance(), "SelectExperimentsForProject", "pid", project.getId());
                for (int i = 0; i < SelectExperimentPage.this.availableExperiments
                        .size(); i++) {
                    SelectExperimentPage.this.experimentsCombo
                            .add((SelectExperimentPage.this.availableExperiments
                                    .get(i)).getName());
                }
                // Re-evaluates the wizard's buttons after the experiment list changed.
                getWizard().getContainer().updateButtons();

                SelectExperimentPage.this.experimentsCombo.setEnabled(true);
            }
        });
        // Loaded once per createControl; the selection listener above only fires on user choice,
        // after this list is filled.
        this.availableProjects = DaoUtils.<Project, Long> select(
                ProjectDao.getInstance(), "SelectProjects_Shallow");

        for (int i = 0; i < this.availableProjects.size(); i++) {
            this.projectsCombo.add(this.availableProjects.get(i).getName());
        }

        // Experiments list
        final Label label2 = new Label(composite, SWT.NONE);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        gd.widthHint = 200;
        label2.setLayoutData(gd);
        label2.setText("Choose:");

        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        this.experimentsCombo = new Combo(composite, SWT.READ_ONLY
                | SWT.BORDER);
        this.experimentsCombo.setLayoutData(gd);
        this.experimentsCombo.setText("Experiments:");
        // Stays disabled until a project is chosen, so an experiment can't be picked before its
        // list exists.
        this.experimentsCombo.setEnabled(false);

        this.experimentsCombo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // Records the chosen experiment and hands it to the wizard, whose canFinish
                // depends on it.
                SelectExperimentPage.this.experiment = SelectExperimentPage.this.availableExperiments
                        .get(SelectExperimentPage.this.experimentsCombo
                                .getSelectionIndex());

                ((DeleteExperimentWizard) getWizard())
                        .setExperiment(SelectExperimentPage.this.experiment);
                getWizard().getContainer().updateButtons();
            }
        });

        setControl(composite);
        initContents();
    }

	private void initContents() {
		// Adjust initial state of the page/wizard
		setPageComplete(false);
		setMessage(null);
		setErrorMessage(null);
	}

	/*
	 * @see WizardPage#isPageComplete()
	 */
    @Override
    public boolean isPageComplete() {
        // Check for errors in the page
        setErrorMessage(null);
        // -1 means no experiment item is selected, which is also the state after each project
        // change.
        if (this.experimentsCombo.getSelectionIndex() == -1) {
            setErrorMessage("Need to select an experiment");
            return false;
        }
        return true;
    }

    /*
	 * @see WizardPage#canFlipToNextPage()
	 */
    @Override
    public boolean canFlipToNextPage() {
        // Single-page wizard: there is no next page, so Next stays disabled.
        return false;
    }

    /*
	 * @see WizardPage#getNextPage()
	 */
    @Override
    public IWizardPage getNextPage() {
        return null;
    }

	protected Experiment getExperiment() {
		return experiment;
	}
}
