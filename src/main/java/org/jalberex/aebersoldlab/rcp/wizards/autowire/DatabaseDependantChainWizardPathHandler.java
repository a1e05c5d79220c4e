/*
 * Runs the segment-handler chain inside one Hibernate transaction, using a DatabaseWizardContext
 * in which handlers record what to save or delete. The order is beforeBeginTransaction, then
 * inside the transaction the chain with its own before and after hooks followed by context.commit,
 * then afterCommitTransaction.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;

public class DatabaseDependantChainWizardPathHandler extends ChainWizardPathHandler<DatabaseWizardContext> {

    @Override
    public DatabaseWizardContext createContext(Consumer contextObjects) {
        return new DatabaseWizardContext(contextObjects);
    }

    @Override
    public void performFinish(AutowireWizard wizard,
            List<String> path,
            DatabaseWizardContext context,
            IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

        // Runs before runInTransaction is entered, so work done here is outside the transaction.
        beforeBeginTransaction(wizard, path, context, monitor);

        // wrap the persistence of these changes in a hibernate transaction.
        // delegate work to child handlers.
        HibernateUtil.runInTransaction(new ITransactionRunnable() {
            @Override
            public void run(Transaction transaction) throws Exception {
                // run the chained handlers, then persist the collected changes.
                DatabaseDependantChainWizardPathHandler.super.performFinish(wizard, path, context, monitor);
                // Placed after the whole chain so that saves and deletes requested by any segment
                // handler are written together in this one transaction, after all handlers have
                // run.
                context.commit();
            }
        });

        // Runs only after runInTransaction has returned.
        afterCommitTransaction(wizard, path, context, monitor);
    }

    protected void beforeBeginTransaction(AutowireWizard wizard,
            List<String> path,
            DatabaseWizardContext context,
            IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

    }

    protected void afterCommitTransaction(AutowireWizard wizard,
            List<String> path,
            DatabaseWizardContext context,
            IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

    }
}
