/*
 * Wrappers for reads that run a DAO query inside HibernateUtil.runInTransaction and turn errors
 * into an error dialog instead of an exception. All the select forms build or take a callable and
 * pass it to selectUnique, which is the only place that catches and reports failures.
 */
package org.jalberex.aebersoldlab.rcp.db.dao;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateDao;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;

public final class DaoUtils {

    private static final Logger log = Logger.getLogger(HibernateDao.class);

    /**
     * Runs the named query with no parameters; the error message includes the query name.
     */
    public static <T extends IEntity<ID>, ID extends Serializable> List<T> select(final HibernateDao<ID, T> dao,
            final String queryName) {
        return select("Error executing query: " + queryName, new ITransactionCallable<List<T>>() {
            public List<T> run(Transaction transaction) throws Exception {
                return dao.findByNamedQuery(queryName);
            }
        });
    }

    public static <T extends IEntity<ID>, ID extends Serializable> List<T> select(final HibernateDao<ID, T> dao,
            final String queryName, final String paramName, final Object paramValue) {
        return select("Error executing query: " + queryName, new ITransactionCallable<List<T>>() {
            public List<T> run(Transaction transaction) throws Exception {
                return dao.findByNamedQuery(queryName, paramName, paramValue);
            }
        });
    }

    /**
     * Uses a fixed message because there is no query name to report.
     */
    public static <T extends IEntity<ID>, ID extends Serializable> List<T> selectAll(final HibernateDao<ID, T> dao) {
        return select("Error selecting all", new ITransactionCallable<List<T>>() {
            public List<T> run(Transaction transaction) throws Exception {
                return dao.findAll();
            }
        });
    }

    /**
     * A list result needs no special handling, so this forwards to selectUnique with the default
     * message.
     */
    public static <T> List<T> select(ITransactionCallable<List<T>> callable) {
        return selectUnique(callable);
    }

    public static <T> List<T> select(String errMsg, ITransactionCallable<List<T>> callable) {
        return selectUnique(errMsg, callable);
    }

    public static <T> T selectUnique(ITransactionCallable<T> callable) {
        return selectUnique("There was an error selecting object(s) from the database", callable);
    }

    /**
     * Returns null after a failure: an InvocationTargetException is unwrapped and shown with
     * errMsg, while an InterruptedException is only logged. Callers cannot tell this null apart
     * from a callable that itself returned null.
     */
    public static <T> T selectUnique(String errMsg, ITransactionCallable<T> callable) {
        try {
            return HibernateUtil.runInTransaction(callable);
        } catch (InvocationTargetException ex) {
            Throwable t = LangUtils.unwrapInvocationTargetException(ex);
            Dialogs.error("Database Error", errMsg, t);
        } catch (InterruptedException ex) {
            log.error(ex);
        }
        return null;
    }

    private DaoUtils() {
    }

}
