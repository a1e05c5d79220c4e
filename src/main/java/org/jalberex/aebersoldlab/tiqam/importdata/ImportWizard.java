/*
 * Drives the MRM data import wizard by registering its seven pages in order and holding the state
 * they share: the chosen ImportType, the target project and experiment, and one ImportStatistics
 * tally. A database transaction begins when the page controls are created and is rolled back when
 * the wizard is disposed, so pending work done through HibernateUtil in that span is undone at
 * that point. Finish is enabled only while the summary page is the current page and reports itself
 * complete.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.Project;

class ImportWizard extends Wizard {

	private static final String LAST_PAGE_NAME = "summaryPage";

	/**
	 * Created once per wizard and returned by getStats, so every page adds to the same counts.
	 */
	private final ImportStatistics stats;
	
	private ImportType type;

	private Project project;

	private Experiment experiment;

	public ImportWizard() {
		stats = new ImportStatistics();
		setNeedsProgressMonitor(true);
		setWindowTitle("Import MRM Data");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages() {
		addPage(new ImportTypePage());
		addPage(new NewProjectPage());
		addPage(new NewExperimentPage());
		// getDefaultProject and getDefaultExperiment return null here; a subclass can override
		// them to hand these pages a preselected project or experiment.
		addPage(new ExistingProjectPage(getDefaultProject()));
		addPage(new ExistingExperimentPage(getDefaultProject(), getDefaultExperiment()));
		addPage(new SelectFilesPage());
		addPage(new SummaryPage());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#createPageControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPageControls(Composite pageContainer) {
		// The transaction begins before any page control is built, so work the pages do while
		// creating their controls runs inside it.
		HibernateUtil.beginTransaction();
		super.createPageControls(pageContainer);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	@Override
	public boolean canFinish() {

		IWizardPage current = getContainer().getCurrentPage();
		IWizardPage last = getPage(LAST_PAGE_NAME);
		// The pages are compared by identity: Finish needs the summary page to be the one showing,
		// not merely complete.
		if (current == last && last.isPageComplete()) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		// No import work happens here; returning true lets the dialog close.
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
		// The rollback runs after the pages are disposed and closes the transaction begun in
		// createPageControls.
		HibernateUtil.rollbackTransaction();
	}

	protected Project getDefaultProject() {
		return null;
	}

	protected Experiment getDefaultExperiment() {
		return null;
	}

	ImportType getType() {
		return type;
	}

	void setType(ImportType type) {
		this.type = type;
	}

	Project getProject() {
		return project;
	}

	void setProject(Project project) {
		this.project = project;
	}

	Experiment getExperiment() {
		return experiment;
	}

	void setExperiment(Experiment experiment) {
		this.experiment = experiment;
	}


	ImportStatistics getStats() {
		return stats;
	}
}
