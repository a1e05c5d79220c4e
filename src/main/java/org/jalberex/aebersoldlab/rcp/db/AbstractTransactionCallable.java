/*
 * Base for database work that returns a value: a subclass supplies the transaction body, and run()
 * hands this object to HibernateUtil.runInTransaction. The dialog-aware run overload stores the
 * value in result and turns failures into an error dialog or a log entry.
 */
package org.jalberex.aebersoldlab.rcp.db;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;

public abstract class AbstractTransactionCallable<T> implements ITransactionCallable<T> {
    
    private static final Logger log = Logger.getLogger(AbstractTransactionCallable.class);
    
    protected T result;
    
    public T getResult() {
        return result;
    }
    
    public T run() throws InvocationTargetException, InterruptedException {
        return HibernateUtil.runInTransaction(this);
    }
    
    /**
     * Returns null both after a failed transaction, which is shown in an error dialog, and after
     * an interruption, which is only logged, so a null return can mean either outcome.
     */
    public T run(Shell shell, String errorDialogTitle, String errorDialogMessage, boolean fork, boolean cancelable) {
        try {
            result = run();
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
