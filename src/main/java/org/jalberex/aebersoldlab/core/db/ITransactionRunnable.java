/*
 * Work for runInTransaction; a throw rolls back any transaction it began.
 */
package org.jalberex.aebersoldlab.core.db;

import org.hibernate.Transaction;

public interface ITransactionRunnable
{
	public void run(Transaction tx) throws Exception;
}
