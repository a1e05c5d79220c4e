/*
 * Base for transactional work without a return value that can run under a JFace progress monitor.
 * A runnable context calls run(IProgressMonitor), which publishes the monitor to the subclass's
 * transaction body and delegates to run(); run() passes this object to
 * HibernateUtil.runInTransaction. The dialog-aware run picks that route or a direct call and
 * reports success as a boolean.
 */
package org.jalberex.aebersoldlab.rcp.db;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;

public abstract class AbstractTransactionRunnableWithProgress implements ITransactionRunnable, IRunnableWithProgress {

    private static final IProgressMonitor NULL = new NullProgressMonitor();

    private static final Logger log = Logger.getLogger(AbstractTransactionRunnableWithProgress.class);

    /**
     * Holds the caller's monitor only while run(IProgressMonitor) is active and the no-op NULL
     * monitor otherwise, so subclasses can call getProgressMonitor unconditionally.
     */
    private IProgressMonitor monitor = NULL;

    protected IProgressMonitor getProgressMonitor() {
        return this.monitor;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        this.monitor = monitor;
        try {
            run();
        } finally {
            this.monitor = NULL;
        }
    }
    
    public void run() throws InvocationTargetException, InterruptedException {
        HibernateUtil.runInTransaction(this);
    }

    /**
     * Returns true only when the work finishes without an exception. A failure shows an error
     * dialog with the unwrapped cause, an interruption is only logged, and both return false.
     */
    public boolean run(Shell shell, String errorDialogTitle, String errorDialogMessage, boolean needsProgressMonitor,
            IRunnableContext runnableContext, boolean fork, boolean cancelable) {
        try {
            if (needsProgressMonitor) {
                runnableContext.run(fork, cancelable, this);
            } else {
            	run();
            }
            return true;
        } catch (InvocationTargetException ex) {
            Throwable t = LangUtils.unwrapInvocationTargetException(ex);
            Dialogs.error(shell, errorDialogTitle, errorDialogMessage, t);
        } catch (InterruptedException ex) {
            log.error(ex);
        }
        return false;
    }

}
