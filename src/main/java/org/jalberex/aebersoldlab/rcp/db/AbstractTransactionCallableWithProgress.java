/*
 * Adds JFace progress support to the transactional callable. A runnable context calls
 * run(IProgressMonitor), which exposes the monitor to the transaction body through
 * getProgressMonitor while the inherited run() executes. The dialog-aware run picks that route or
 * a direct call, then reads the value back from the shared result field.
 */
package org.jalberex.aebersoldlab.rcp.db;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;

public abstract class AbstractTransactionCallableWithProgress<T> extends AbstractTransactionCallable<T> implements
        IRunnableWithProgress {

    /**
     * Shared no-op monitor, so getProgressMonitor returns something usable outside a progress run.
     */
    private static final IProgressMonitor NULL = new NullProgressMonitor();

    private static final Logger log = Logger.getLogger(AbstractTransactionCallableWithProgress.class);

    private IProgressMonitor monitor = NULL;

    protected IProgressMonitor getProgressMonitor() {
        return this.monitor;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        this.monitor = monitor;
        try {
            this.result = run();
        } finally {
            // Reset in finally, even when the transaction throws, so a later direct run does not
            // report to a monitor that has already finished.
            this.monitor = NULL;
        }
    }

    public T run(Shell shell, String errorDialogTitle, String errorDialogMessage, boolean needsProgressMonitor,
            IRunnableContext runnableContext, boolean fork, boolean cancelable) {
        try {
            if (needsProgressMonitor) {
                runnableContext.run(fork, cancelable, this);
            } else {
                this.result = run();
            }
            // Both branches leave the value in result, because run(IProgressMonitor) returns void
            // and cannot pass it back.
            return getResult();
        } catch (InvocationTargetException ex) {
            Throwable t = LangUtils.unwrapInvocationTargetException(ex);
            Dialogs.error(shell, errorDialogTitle, errorDialogMessage, t);
        } catch (InterruptedException ex) {
            log.error(ex);
        }
        return null;
    }

}
