/*
 * First page of the import wizard, offering three radio buttons that decide whether imported files
 * go into a new project, a new experiment in an existing project, or an existing experiment.
 * createControl builds the buttons with the new-project choice preselected, and setVisible
 * disables the two existing-project choices when the project count is zero at the moment the page
 * is shown. getNextPage turns the selected button into an ImportType, stores it on the owning
 * ImportWizard, and returns the page registered under the matching name, so later pages can read
 * the choice from the wizard.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;

class ImportTypePage extends WizardPage {

	public static final String NAME = "projectTypePage";

	private Button fNewProject;

	private Button fNewExperiment;

	private Button fExistingExperiment;

	public ImportTypePage() {
		super(NAME);
		setTitle("Import Type");
		setDescription("Select an existing project or create a new one.");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns, with every widget spanning both, put each label and button on its own
		// full-width row.
		layout.numColumns = 2;
		layout.verticalSpacing = 10;
		composite.setLayout(layout);

		GridData gd;

		Label chooseLabel = new Label(composite, SWT.NONE);
		chooseLabel.setText("Where do you want to import files?");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		chooseLabel.setLayoutData(gd);

		fNewProject = new Button(composite, SWT.RADIO);
		fNewProject.setText("A new project");
		// Preselecting this choice means a type is already set before the user clicks anything,
		// even when the other two buttons end up disabled.
		fNewProject.setSelection(true);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		fNewProject.setLayoutData(gd);

		fNewExperiment = new Button(composite, SWT.RADIO);
		fNewExperiment.setText("A new experiment in an existing project");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		fNewExperiment.setLayoutData(gd);

		fExistingExperiment = new Button(composite, SWT.RADIO);
		fExistingExperiment.setText("An existing experiment");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		fExistingExperiment.setLayoutData(gd);

		setControl(composite);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// The count is queried each time the page is shown rather than once in createControl,
			// so coming back to this page reflects the current number of projects.
			boolean hasProjects = ProjectDao.getInstance().count() > 0;
			fNewExperiment.setEnabled(hasProjects);
			fExistingExperiment.setEnabled(hasProjects);
		}
		super.setVisible(visible);
	}

	public IWizardPage getNextPage() {
		// If no button is selected, type and page name stay null, so the wizard receives a null
		// type and no next page is returned.
		ImportType type = null;
		String nextPageName = null;
		if (fNewProject.getSelection()) {
			type = ImportType.NEW_PROJECT;
			nextPageName = "newProject";
		} else if (fNewExperiment.getSelection()) {
			type = ImportType.NEW_EXPERIMENT;
			nextPageName = "existingProject";
		} else if (fExistingExperiment.getSelection()) {
			type = ImportType.EXISTING_EXPERIMENT;
			nextPageName = "existingExperiment";
		}
		// The cast requires this page to belong to an ImportWizard; any other wizard would cause a
		// ClassCastException here.
		ImportWizard wzd = (ImportWizard) getWizard();
		wzd.setType(type);
		return nextPageName == null ? null : getWizard().getPage(nextPageName);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#canFlipToNextPage()
	 */
	@Override
	public boolean canFlipToNextPage() {
		// Next is enabled unconditionally, overriding the inherited check that the page is
		// complete and has a next page.
		return true;
	}
}
