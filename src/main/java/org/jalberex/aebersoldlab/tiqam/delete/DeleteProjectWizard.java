/*
 * Deletes a whole project chosen on a SelectProjectPage. The page sets the project through
 * setProject, which enables Finish; performFinish then deletes that project in one transaction on
 * a forked, cancellable progress run and reports any failure in a dialog.
 */
package org.jalberex.aebersoldlab.tiqam.delete;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;

/**
 * Wizard for deleting a project from the database.
 */
public class DeleteProjectWizard extends Wizard {
	private static final Logger log = Logger.getLogger(DeleteProjectWizard.class);
	private Project project = null;

	public DeleteProjectWizard() {
		super();
		setNeedsProgressMonitor(true);
	}

	/*
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(
            final IWorkbench workbench,
            final IStructuredSelection selection)
    {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages() {
		setWindowTitle("Delete Project");
		addPage(new SelectProjectPage());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
    @Override
    public boolean canFinish() {
        return this.project != null;
    }

	protected Project getProject() {
		return project;
	}

	void setProject(final Project project) {
		this.project = project;
	}

	/*
	 * @see Wizard#performFinish()
	 */
    @Override
    public boolean performFinish() {
        try {
            // fork=true moves the delete off the UI thread and cancelable=true shows a cancel
            // button, since deleting a project may take minutes.
            getContainer().run(
                    true, true, new IRunnableWithProgress() {
						public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							// -1 is IProgressMonitor.UNKNOWN, giving an indeterminate bar because
							// the amount of work is not counted.
							monitor.beginTask(
									"Deleting Project from database (might take a few minutes)...",
									-1);

							HibernateUtil.runInTransaction(new ITransactionRunnable() {
                                public void run(final Transaction transaction) throws Exception {
                                    // The project instance is the one loaded by the page, passed
                                    // straight to makeTransient.
                                    ProjectDao.getInstance().makeTransient(getProject());
                                }
                            });
							// Skipped when the transaction throws, since the exception leaves run
							// first.
							monitor.done();
						}
                    });
		} catch (final InvocationTargetException e) {
			// Unwraps to the underlying cause so the log and the dialog show the real failure
			// instead of the wrapper.
			final Throwable t = LangUtils.unwrapInvocationTargetException(e);
			log.error("[ERROR while deleting project]", t);
			Dialogs.error(getShell(), "Delete Error", "ERROR while deleting project", t);
		} catch (final InterruptedException e) {
            log.error(e);
		}
		// Returns true in every case, so the wizard closes after success, after the error dialog
		// and after an interruption alike.
		return true;
	}
}
