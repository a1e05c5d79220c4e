package org.jalberex.aebersoldlab.core.db;

import org.hibernate.Transaction;

/**
 * Gets notified when a transaction is begun, committed or rolled back.
 */
public interface ITransactionListener
{
	/**
	 * If set to 'true' then this listener will be removed
	 *  after the next transaction is completed, regardless
	 *  of whether it succeeded or failed.
	 */
	boolean isInterestedInCurrentTransactionOnly();
	
	/**
	 * Called when a transaction is begun.
	 */
	void transactionBegun(Transaction tx);
	
	/**
	 * Called when a transaction is committed.
	 */
	void transactionCommitted(Transaction tx);
	
	/**
	 * Called when a transaction is rolled back.
	 */
	void transactionRolledBack(Transaction tx);
}
