/*
 * Single-page chooser for the project to delete. The project names are loaded into a read-only
 * combo when the control is built, and picking one records the matching Project here and in the
 * owning DeleteProjectWizard, then refreshes the wizard buttons. The page must live in a
 * DeleteProjectWizard, since the selection handler casts to it.
 */
package org.jalberex.aebersoldlab.tiqam.delete;

import java.util.ArrayList;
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
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;

/**
 * Wizard page for choosing a project to delete.
 */
public class SelectProjectPage extends WizardPage {

	private Combo projectsCombo;

	private Project project = null;

	/**
	 * Starts empty and is replaced by the query result in createControl; item i of projectsCombo
	 * shows the name of availableProjects.get(i).
	 */
	private List<Project> availableProjects = new ArrayList<Project>();

	public SelectProjectPage() {
		super("DeleteProjectPage");
		setTitle("Select a Project to Delete");
		setDescription("Select an existing project");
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
        layout.verticalSpacing = 10;

        final Label label = new Label(composite, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        label.setLayoutData(gd);
        label.setText("Choose:");

        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        this.projectsCombo = new Combo(composite, SWT.READ_ONLY
                | SWT.BORDER);
        this.projectsCombo.setLayoutData(gd);
        this.projectsCombo.setText("Projects:");
        this.projectsCombo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // The combo index picks the list element directly, e.g. selecting the first entry
                // gives index 0 and availableProjects.get(0).
                SelectProjectPage.this.project = SelectProjectPage.this.availableProjects
                        .get(SelectProjectPage.this.projectsCombo
                                .getSelectionIndex());

                ((DeleteProjectWizard) getWizard())
                        .setProject(SelectProjectPage.this.project);
                // Lets the wizard recheck canFinish now that a project is set.
                getWizard().getContainer().updateButtons();
            }
        });
        // Queried once when the control is built; later database changes are not reflected until
        // the page is recreated.
        this.availableProjects = DaoUtils.<Project, Long> select(
                ProjectDao.getInstance(), "SelectProjects_Shallow");

        for (int i = 0; i < this.availableProjects.size(); i++) {
            this.projectsCombo.add(this.availableProjects.get(i).getName());
        }

        setControl(composite);
        initContents();
    }

	/**
	 * Starts the page incomplete with no messages until a project is chosen.
	 */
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
        // -1 means nothing is selected in the read-only combo.
        if (this.projectsCombo.getSelectionIndex() == -1) {
            setErrorMessage("Need to select a project");
            return false;
        }
        return true;
    }

    /*
	 * @see WizardPage#canFlipToNextPage()
	 */
    @Override
    public boolean canFlipToNextPage() {
        // Only page of the wizard, so Next is never offered.
        return false;
    }

    /*
	 * @see WizardPage#getNextPage()
	 */
    @Override
    public IWizardPage getNextPage() {
        return null;
    }

	/**
	 * The last project chosen, or null before any selection.
	 */
	protected Project getProject() {
		return project;
	}
}
