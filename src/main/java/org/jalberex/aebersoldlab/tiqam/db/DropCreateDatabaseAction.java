/*
 * Wipes and rebuilds the database schema from a workbench action. The user must first confirm,
 * then HibernateUtil is asked whether a database is configured, and only if it is does the
 * drop/create run in the window's progress context. A HibernateException from the rebuild leaves
 * the runnable inside an InvocationTargetException and is shown in an error dialog; an
 * interruption is only logged.
 */
package org.jalberex.aebersoldlab.tiqam.db;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.hibernate.HibernateException;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.rcp.actions.AbstractAction;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.tiqam.Activator;

/**
 * Encapsulates the notion of a <i>Drop/Create Database</i> action for the
 * Tiqam application.
 */
public class DropCreateDatabaseAction extends AbstractAction {
	private static final Logger log = Logger.getLogger(DropCreateDatabaseAction.class);
	/**
	 * The action's id.
	 */
	public static final String ID = "mrm.action.tools.dropcreate";

	/**
	 * Indicates that picking the action requires database access.
	 */
	public boolean isDatabaseDependent() {
		// Returns true unconditionally, marking the action as one that cannot work without
		// database access.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void run(
            final IAction action,
            final IWorkbenchWindow window,
            final IWorkbenchPage page,
            final IStructuredSelection selection)
    {
		final boolean proceed = MessageDialog.openQuestion(
				window.getShell(),
				"Confirm Drop/Create Database",
				"Warning: this will destroy all data in the database. "
						+ "Are you sure you want to do this?");
		// Declining the question ends the action before any database call is made.
		if (!proceed)
			return;

		if (!HibernateUtil.isDatabaseAvailable()) {
            Dialogs.error(
                    window.getShell(),
							"Database Not Available",
							"This action cannot be performed because the databse has not been "
									+ "properly configured. Please set the connection preferences "
									+ "(Tools -> Preferences -> Database).");
        } else {
            try {
                // fork=false runs the runnable in the UI thread and cancelable=false offers no
                // cancel button, so the rebuild cannot be stopped midway once started.
                window.run(
                        false,
                        false,
                        new IRunnableWithProgress() {
							public void run(
                                    final IProgressMonitor monitor) throws InvocationTargetException {
								monitor.beginTask("Dropping/Creating Database", 1);
								try {
                                    HibernateUtil.dropCreateDatabase();
                                } catch (final HibernateException ex) {
                                    // IRunnableWithProgress.run may only throw
                                    // InvocationTargetException or InterruptedException, so the
                                    // Hibernate failure is wrapped here and reaches the catch
                                    // below, which passes it to the error dialog.
                                    throw new InvocationTargetException(ex);
                                }
                            }
                        });
			} catch (final InvocationTargetException ex) {
                Dialogs.error(
                        window.getShell(),
                                "Error",
                                "There was an erro dropping/creating the database",
                        ex,
                        Activator.getDefault().getBundle());
            } catch (final InterruptedException ex) {
                // An interrupted run is only logged; no dialog is shown.
                log.warn("DropCreateDatabase interrupted", ex);
			}
		}
	}
}
