/*
 * Collects export settings into one ExportCriteria shared by its two pages. On finish it runs
 * ExportTask in the container's progress dialog, then either opens the resulting report or reports
 * that nothing matched.
 */
package org.jalberex.aebersoldlab.tiqam.export;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.tiqam.Activator;
import org.jalberex.aebersoldlab.tiqam.report.ReportManager;

class ExportWizard extends Wizard
{

	ExportWizard()
	{
		this(new ExportCriteria());
	}
	
	ExportWizard(ExportCriteria criteria)
	{
		this.criteria = criteria;
		this.setWindowTitle("Export");
		this.setNeedsProgressMonitor(true);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages() {
		// Both pages write into the same criteria object that performFinish later hands to
		// ExportTask.
		this.addPage(new SelectExperimentPage(this.criteria));
		this.addPage(new CriteriaPage(this.criteria));
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	@Override
	public boolean canFinish() {
		// Finish is enabled only on the page registered under LAST_PAGE_NAME, and only once that
		// page is complete.
		IWizardPage current = this.getContainer().getCurrentPage();
		IWizardPage last = this.getPage(LAST_PAGE_NAME);
		
		if (current == last && last.isPageComplete()) {
			return true;
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish()
	{
		try
		{
			ExportTask task = new ExportTask(this.criteria);
			// Runs forked and cancelable; cancelling surfaces as InterruptedException, which the
			// catch below passes over without a dialog.
			this.getContainer().run(true, true, task);
			if (!task.hasReport()) {
				Dialogs.info(getShell(), "No Results", "There were no results for the specified criteria");
			} else {
				ReportManager.createReport(task.getReport());
			}
			return true;
		} catch (Throwable t) {
			t = LangUtils.unwrapInvocationTargetException(t);
			if (!InterruptedException.class.isInstance(t)) {
				log.error("Error creating report", t);
				Activator.errorDialog(getShell(), "Export Error", "There was an error exporting the specified data. Please report this using the details below.", t);
			} 
		}
		// False keeps the wizard open after an error or cancel.
		return false;
	}

	private static final String LAST_PAGE_NAME = "export";
	
	private static final Logger log = Logger.getLogger(ExportWizard.class);
	
	private ExportCriteria criteria;
}
