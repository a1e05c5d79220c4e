/*
 * Deletes one experiment chosen on a SelectExperimentPage. The page pushes its choice in through
 * setExperiment, which enables Finish; on finish the experiment is reloaded by id inside a
 * transaction, unlinked from its project's experiment list and then deleted.
 */
package org.jalberex.aebersoldlab.tiqam.delete;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.rcp.db.AbstractTransactionRunnableWithProgress;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.ExperimentDao;

/**
 * Wizard for deleting an experiment from the database.
 */
public class DeleteExperimentWizard extends Wizard implements INewWizard {

	private Experiment experiment = null;

	public DeleteExperimentWizard() {
		super();
		// Needed because performFinish reports progress through the wizard container.
		setNeedsProgressMonitor(true);
	}

	/*
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
    public void init(final IWorkbench workbench, final IStructuredSelection selection) {
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
    @Override
    public void addPages() {
        setWindowTitle("Delete Experiment");
        addPage(new SelectExperimentPage());
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
    @Override
    public boolean canFinish() {
        // Finish depends only on an experiment having been chosen, not on the page's completeness
        // check.
        return (this.experiment != null);
    }

    /*
	 * @see Wizard#performFinish()
	 */
    @Override
    public boolean performFinish() {
        // The wizard closes only if this runnable's run call returns true.
        return new AbstractTransactionRunnableWithProgress() {
            @Override
            public void run(final Transaction transaction)
                    throws Exception {
                final ExperimentDao dao = ExperimentDao.getInstance();
                // out of its project's indexed list too, so that the others keep no gap in it
                final Experiment exp = dao.findById_Shallow(DeleteExperimentWizard.this.experiment.getId());
                exp.getProject().getExperiments().remove(exp);
                dao.makeTransient(exp);
            }
        }.run(getShell(),
                "Delete Error",
                "Error while deleting experiment",
                true,
                getContainer(),
                true,
                true);
    }

	/**
	 * Called by SelectExperimentPage on each experiment selection; a non-null value enables
	 * Finish.
	 */
	void setExperiment(final Experiment experiment) {
		this.experiment = experiment;
	}
}
