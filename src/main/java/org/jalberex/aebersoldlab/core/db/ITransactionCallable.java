package org.jalberex.aebersoldlab.core.db;

import org.hibernate.Transaction;

/**
 * Callback interface for use with
 *  HibernateUtil.runInTransaction().
 * @see HibernateUtil#runInTransaction(ITransactionCallable)
 */
public interface ITransactionCallable<T>
{
	public T run( Transaction tx )
		throws Exception;
}
