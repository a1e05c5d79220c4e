package org.jalberex.aebersoldlab.core.db;

import org.hibernate.Transaction;

/**
 * {@link ITransactionListener} adapter.
 */
public class TransactionAdapter implements ITransactionListener {

    private boolean interestedInCurrentTransactionOnly;

    /**
     * Creates a new {@code TransactionAdapter}.
     */
    public TransactionAdapter() {
        this(false);
    }

    /**
     * Creates a new {@code TransactionAdapter}.
     *
     * @param   interestedInCurrentTransactionOnly
     *                  <code>true</code> = interested in current transaction
     *                  only; <code>false</code> = interested in all
     *                  transactions
     */
    public TransactionAdapter(final boolean interestedInCurrentTransactionOnly) {
        this.interestedInCurrentTransactionOnly = interestedInCurrentTransactionOnly;
    }

    @Override
    public boolean isInterestedInCurrentTransactionOnly() {
        return interestedInCurrentTransactionOnly;
    }

    @Override
    public void transactionBegun(final Transaction tx) {
    }

    @Override
    public void transactionCommitted(final Transaction tx) {
    }

    @Override
    public void transactionRolledBack(final Transaction tx) {
    }
}
