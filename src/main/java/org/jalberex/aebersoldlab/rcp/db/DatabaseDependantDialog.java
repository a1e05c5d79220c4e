/*
 * Dialog that holds back database writes until OK. Code working in the dialog queues entities with
 * saveOrUpdate or delete, and okPressed writes them all in one transaction through the DAOs from
 * DaoRegistry. Only when that transaction succeeds does it run the afterCommit hook and close the
 * dialog; on failure the dialog stays open and an error is shown.
 */
package org.jalberex.aebersoldlab.rcp.db;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.Activator;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoRegistry;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;

public class DatabaseDependantDialog extends TrayDialog {
    
	private static final Logger log = Logger.getLogger(DatabaseDependantDialog.class);
	
    /**
     * A HashSet, so queuing an entity equal to one already queued has no effect; nothing is
     * written before OK is pressed.
     */
    protected final Set<IEntity> objectsToPersist = new HashSet<IEntity>();
    
    protected final Set<IEntity> objectsToDelete = new HashSet<IEntity>();
    
    public int open() {
        int dialogBoundsStrategy = getDialogBoundsStrategy();
        // Window.open creates the shell only when none exists yet, so creating it here lets the
        // dialog be centered before it appears. When a saved location is to be restored, centering
        // is skipped.
        if ((dialogBoundsStrategy & DIALOG_PERSISTLOCATION) == 0 || getDialogBoundsSettings() == null) {
            create();
            SwtUtils.center(this);
        }
        return super.open();
    }
    

    public void saveOrUpdate(IEntity obj) {
        objectsToPersist.add(obj);
    }
    
    public void delete(IEntity obj) {
        objectsToDelete.add(obj);
    }
    
    protected DatabaseDependantDialog(IShellProvider parentShell) {
        super(parentShell);
    }

    protected DatabaseDependantDialog(Shell shell) {
        super(shell);
    }

    protected void okPressed() {
        try {
            HibernateUtil.runInTransaction(new ITransactionRunnable() {
                public void run(Transaction transaction) throws Exception {
                    // new objects first: an edited (merged) object may hold them, e.g. a new sample
                    for (IEntity obj : objectsToPersist) {
                        if (obj.getId() == null) DaoRegistry.getDao(obj).makePersistent(obj);
                    }
                    // The second pass goes over every queued entity again, new ones included;
                    // deletions come only after all the saves.
                    for (IEntity obj : objectsToPersist) {
                        DaoRegistry.getDao(obj).makePersistent(obj);
                    }
                    for (IEntity obj : objectsToDelete) {
                        DaoRegistry.getDao(obj).makeTransient(obj);
                    }
                }
            });
        } catch (InvocationTargetException ex) {
            Throwable t = LangUtils.unwrapInvocationTargetException(ex);
            Dialogs.error(getShell(), "Database Error", "Error saving information to the database.", t, Activator
                    .getDefault().getBundle());
            // Returning before super.okPressed keeps the dialog open with the queued sets
            // unchanged, so pressing OK again retries the same writes.
            return;
        } catch (InterruptedException ex) {
        	log.error(ex);
        	return;
        }
        afterCommit();
        super.okPressed();
    }
    
    protected void afterCommit() {
        // subclasses should override this method if they need to add any behavior after the transaction is committed
    }

}
