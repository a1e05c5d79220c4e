package org.jalberex.aebersoldlab.core.db.bitronix;

import bitronix.tm.TransactionManagerServices;

import java.util.Properties;

import javax.transaction.TransactionManager;

import org.hibernate.HibernateException;
import org.hibernate.transaction.TransactionManagerLookup;

/**
 * 
 * This class is used by Hibernate to retrieve a TransactionManager
 * instance from Bitronix.
 * 
 */
public class BitronixTransactionManagerLookup implements TransactionManagerLookup {

    /**
     * Retrieves a TransactionManager from Bitronix.
     * 
     * @see org.hibernate.transaction.TransactionManagerLookup#getTransactionManager(java.util.Properties)
     */
    @Override
    public TransactionManager getTransactionManager(Properties props) throws HibernateException {
        return TransactionManagerServices.getTransactionManager();
    }

    /**
     * Returns the default user transaction name used in JNDI.
     * 
     * @see org.hibernate.transaction.TransactionManagerLookup#getUserTransactionName()
     */
    @Override
    public String getUserTransactionName() {
        return "java:comp/UserTransaction";
    }

    /**
     * Returns the transaction itself as its identifier.
     *
     * @see org.hibernate.transaction.TransactionManagerLookup#getTransactionIdentifier(javax.transaction.Transaction)
     */
    @Override
    public Object getTransactionIdentifier(javax.transaction.Transaction transaction) {
        return transaction;
    }

}
