/*
 * Builds a Hibernate SessionFactory that runs under JTA and dispatches post-commit entity events
 * to registered listeners. Each instance binds a data source reference and a user transaction
 * reference under its own JNDI subcontext, and Hibernate is configured to find both by those
 * names. Callers set the connection properties first, then call init(), which binds the names,
 * builds the factory, runs a test query, and only then publishes configuration and sessionFactory.
 * Transaction methods go through the JNDI-bound UserTransaction, and dispose() closes the factory
 * and data source and removes the bindings. Listener maps are guarded by the listeners lock, and
 * the supertype cache is shared by all instances.
 */
package org.jalberex.aebersoldlab.core.db;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Reference;
import javax.sql.DataSource;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.TransactionException;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.event.PostDeleteEvent;
import org.hibernate.event.PostDeleteEventListener;
import org.hibernate.event.PostInsertEvent;
import org.hibernate.event.PostInsertEventListener;
import org.hibernate.event.PostUpdateEvent;
import org.hibernate.event.PostUpdateEventListener;
import org.jalberex.aebersoldlab.core.naming.NamingUtils;
import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * {@link ISessionManager} implementation.
 */
public class SessionManagerImpl implements ISessionManager, PostInsertEventListener,
    PostUpdateEventListener, PostDeleteEventListener {

    private static final long serialVersionUID = 0L;

    /**
     * Per-instance names are built from these constants as TIQAM_CONTEXT + "/" + id + suffix; for
     * example, the first instance binds its user transaction at
     * "java:comp/tiqam/SessionManagerImpl0/UserTransaction".
     */
    private static final String ROOT_CONTEXT = "java:comp";
    private static final String TIQAM_CONTEXT = "java:comp/tiqam";
    private static final String USER_TRANSACTION = "/UserTransaction";
    private static final String DATA_SOURCE = "/DataSource";

    /**
     * Loaded by name in the static block, so a failure to find or initialize this class makes
     * SessionManagerImpl itself fail to initialize.
     */
    private static final String DATA_SOURCE_FACTORY_CLASS =
        "org.jalberex.aebersoldlab.core.db.bitronix.BitronixDataSourceFactory";
    /**
     * Used as the object factory class of the UserTransaction JNDI Reference, so each lookup of
     * utJndiName is resolved through it.
     */
    private static final String USER_TRANSACTION_FACTORY_CLASS =
        "bitronix.tm.BitronixUserTransactionObjectFactory";
    /**
     * Handed to Hibernate as a string property, so Hibernate loads it by name when the factory is
     * built.
     */
    private static final String TRANSACTION_MANAGER_LOOKUP_CLASS =
        "org.jalberex.aebersoldlab.core.db.bitronix.BitronixTransactionManagerLookup";

    private static final String ID_PREFIX = "SessionManagerImpl";

    /**
     * DataSourceFactory.
     */
    private static final AbstractDataSourceFactory dataSourceFactory;

    /**
     * The log.
     */
    private static final Logger log = Logger.getLogger(SessionManagerImpl.class);

    /**
     * Map from entity class to all entity superclasses and interfaces.
     */
    private static final Map<Class<?>, Collection<Class<?>>> entityTypeCache = new HashMap<Class<?>, Collection<Class<?>>>();

    /**
     * Empty listener list returned when no listeners are registered.
     */
    private static final List<IEntityEventListener> EMPTY_LISTENER_LIST =
        Collections.emptyList();

    /**
     * Next ID number.
     */
    private static int nextId = 0;

    // Static block to initialize BitronixDataSourceFactory class and JNDI context
    static {
        // Create data source factory
        try {
            // The class is resolved through the thread's context class loader and is initialized
            // (the true argument) before newInstance is called.
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            dataSourceFactory =
                (AbstractDataSourceFactory) Class.forName(DATA_SOURCE_FACTORY_CLASS,
                    true, cl).newInstance();
            // Must run before any instance's init() calls createReference or dispose() calls
            // closeDataSource.
            dataSourceFactory.init();
        }
        catch (Exception ex) {
            // Throwing from a static initializer turns into ExceptionInInitializerError, and any
            // later use of the class then gets NoClassDefFoundError.
            throw new RuntimeException("Error creating DataSourceFactory", ex);
        }

        // Set initial context
        NamingUtils.setInitialContextFactory();
        // The parent contexts are created here once, because each instance's init() only creates
        // its own leaf subcontext beneath TIQAM_CONTEXT.
        NamingUtils.createSubcontextQuietly(ROOT_CONTEXT);
        NamingUtils.createSubcontextQuietly(TIQAM_CONTEXT);
    }

    /**
     * Generates and returns the next object ID.
     *
     * @return  next object ID
     */
    private static synchronized String nextId() {
        // Synchronized so that instances constructed concurrently get distinct ids: the first gets
        // "SessionManagerImpl0", the next "SessionManagerImpl1", and so on.
        return new StringBuilder(ID_PREFIX).append(String.valueOf(nextId++)).toString();
    }

    /**
     * Listeners by type.
     */
    private final Map<DatabaseOperation, Map<Class<?>, List<IEntityEventListener>>> listeners =
        new HashMap<DatabaseOperation, Map<Class<?>, List<IEntityEventListener>>>();

    /**
     * Unique ID.
     */
    private final String id = nextId();

    /**
     * The JNDI context name.
     */
    private final String contextName = new StringBuilder(TIQAM_CONTEXT).append("/").append(id).toString();

    /**
     * The JNDI name to bind the user transaction to.
     */
    private final String utJndiName = new StringBuilder(this.contextName).append(USER_TRANSACTION).toString();

    /**
     * The JNDI name to bind the data source to.
     */
    private final String dsJndiName = new StringBuilder(this.contextName).append(DATA_SOURCE).toString();

    /**
     * These settings are read only by init(); changing them afterwards has no effect until
     * dispose() and a new init().
     */
    private URL mappings;
    private Engine engine;
    private String host;
    private int port;
    private String catalog;
    private String username;
    private String password;
    private boolean autoUpdateSchema;

    /**
     * Both stay null until init() succeeds and are reset to null by dispose(), and isInitialized()
     * keys on sessionFactory alone.
     */
    private Configuration configuration;
    private SessionFactory sessionFactory;

    /**
     * Returns the JNDI context name.
     *
     * @return  JNDI context name
     */
    public String getContextName() {
        return contextName;
    }

    @Override
    public void setMappings(final URL mappings) {
        this.mappings = mappings;
    }

    @Override
    public void setEngine(final Engine engine) {
        this.engine = engine;
    }

    @Override
    public void setHost(final String host) {
        this.host = host;
    }

    @Override
    public void setPort(final int port) {
        this.port = port;
    }

    @Override
    public void setCatalog(final String catalog) {
        this.catalog = catalog;
    }

    @Override
    public void setUsername(final String username) {
        this.username = username;
    }

    @Override
    public void setPassword(final String password) {
        this.password = password;
    }

    @Override
    public void setAutoUpdateSchema(final boolean autoUpdate) {
        this.autoUpdateSchema = autoUpdate;
    }

    @Override
    public synchronized boolean isInitialized() {
        // Reads sessionFactory under the instance lock, so it sees the value published at the end
        // of a synchronized init().
        if (sessionFactory != null) {
            return true;
        }
        return false;
    }

    @Override
    public synchronized void init() {
        // A second init() is a no-op, so applying new settings requires dispose() first.
        if (isInitialized()) {
            return;
        }

        long start = System.currentTimeMillis();
        // Kept in locals and copied to the fields only after the test query succeeds, so a failed
        // init() leaves the manager uninitialized.
        Configuration c = null;
        SessionFactory sf = null;

        try {
            // Create context
            NamingUtils.createSubcontextQuietly(contextName);

            // Bind data source
            final String url = engine.buildConnectionUrl(host, port, catalog);
            // The reference carries this instance's id together with the engine's driver, data
            // source class, test query, URL and credentials, which the factory needs to build the
            // data source later.
            Reference dsRef =
                dataSourceFactory.createReference(id, engine.getDriverClass(),
                    engine.getDataSourceClass(), engine.getTestQuery(), url,
                    username, password);
            // Rebinding replaces any object already bound under the name.
            NamingUtils.rebindQuietly(dsJndiName, dsRef);

            // Bind user transaction to JNDI
            Reference utRef =
                new Reference("javax.transaction.UserTransaction",
                    USER_TRANSACTION_FACTORY_CLASS, null);
            NamingUtils.rebindQuietly(utJndiName, utRef);

            // Initialize configuration
            c = new Configuration();
            c.configure(mappings);

            // Initialize properties
            final Properties props = new Properties();
            props.put(Environment.DIALECT, engine.getDialectClass());
            // Hibernate looks the data source up by this JNDI name while building the factory, so
            // the binding above must come first.
            props.put(Environment.DATASOURCE, dsJndiName);
            // With "jta", getCurrentSession() returns the session tied to the active JTA
            // transaction, so getSession() needs a transaction begun through getUserTransaction().
            props.put(Environment.CURRENT_SESSION_CONTEXT_CLASS, "jta");
            props.put(Environment.TRANSACTION_STRATEGY, "org.hibernate.transaction.JTATransactionFactory");
            props.put(Environment.USER_TRANSACTION, utJndiName);
            props.put(Environment.TRANSACTION_MANAGER_STRATEGY, TRANSACTION_MANAGER_LOOKUP_CLASS);
            if (autoUpdateSchema) {
                props.put(Environment.HBM2DDL_AUTO, "update");
            }
            // A maximum fetch depth of 1 limits outer-join fetching to a single level of
            // associations.
            props.put(Environment.MAX_FETCH_DEPTH, "1");
            c.setProperties(props);

            // Initialize default entity listener
            c.getEventListeners().setPostCommitInsertEventListeners(new PostInsertEventListener[] { this });
            c.getEventListeners().setPostCommitUpdateEventListeners(new PostUpdateEventListener[] { this });
            c.getEventListeners().setPostCommitDeleteEventListeners(new PostDeleteEventListener[] { this });

            // Initialize session factory
            sf = c.buildSessionFactory();

            // Test connection
            UserTransaction tx = null;
            Session s = null;
            try {
                // The connection test runs the engine's test query in a real JTA transaction; any
                // failure is rolled back and rethrown, so init() fails instead of returning a
                // factory that cannot reach the database.
                tx = getUserTransaction();
                tx.begin();
                s = sf.getCurrentSession();
                s.createSQLQuery(engine.getTestQuery()).list();
                tx.commit();
            }
            catch (Exception ex) {
                // tx is null if the lookup itself failed, in which case there is nothing to roll
                // back.
                if (tx != null) {
                    try {
                        tx.rollback();
                    }
                    catch (Exception rex) {
                        // A rollback failure is only logged, so the original exception is the one
                        // that propagates.
                        log.error("Error rolling back transaction", rex);
                    }
                }
                throw ex;
            }
        }
        catch (RuntimeException ex) {
            // sf may still be null here, and dispose(sf) still closes the data source and unbinds
            // the names, undoing whatever part of init() had already run.
            dispose(sf);
            throw ex;
        }
        catch (Exception ex) {
            dispose(sf);
            // Checked exceptions from JTA are wrapped so that init() keeps an unchecked signature.
            throw new RuntimeException(ex);
        }

        // Update fields
        this.configuration = c;
        this.sessionFactory = sf;

        long stop = System.currentTimeMillis();

        // Logs the elapsed time in milliseconds, measured from the start of init().
        log.debug(new StringBuilder("init time: ").append(stop - start).toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void dispose() {
        // Safe to call when never initialized: dispose(null) skips the factory and still clears
        // the JNDI entries.
        dispose(sessionFactory);
        this.configuration = null;
        this.sessionFactory = null;
    }

    /**
     * Closes the supplied session factory and the data source and unbinds
     * them from JNDI.
     *
     * @param   sf  session factory
     */
    private void dispose(final SessionFactory sf) {
        if (sf != null) {
            try {
                sf.close();
            }
            catch (HibernateException ex) {
                log.error("Error closing session factory", ex);
            }
        }

        // The data source is looked up before the unbind below, because after that it can no
        // longer be found by name to be closed.
        DataSource ds = getDataSource();
        if (ds != null) {
            dataSourceFactory.closeDataSource(ds);
        }

        // Unbind User Transaction and Data Source from JNDI
        NamingUtils.unbindQuietly(utJndiName);
        NamingUtils.unbindQuietly(dsJndiName);

        // Destroy context
        NamingUtils.destroySubcontextQuietly(contextName);
    }

    @Override
    public boolean isTransactionBegun() {
        try {
            // Only STATUS_ACTIVE counts, so a transaction marked for rollback or one that is
            // committing reports false.
            if (getUserTransaction().getStatus() == Status.STATUS_ACTIVE) {
                return true;
            }
            return false;
        }
        catch (Exception ex) {
            throw new TransactionException("Error getting transaction status", ex);
        }
    }

    @Override
    public Transaction beginTransaction() throws HibernateException {
        try {
            // The JTA transaction is begun first; the Hibernate Transaction returned below then
            // belongs to the current session bound to it.
            getUserTransaction().begin();
        }
        catch (Exception ex) {
            throw new TransactionException("JTA transaction begin failed", ex);
        }
        return getSession().beginTransaction();
    }

    @Override
    public Session getSession() throws HibernateException {
        // Requires a prior init(); before that, getSessionFactory() returns null and this call
        // throws NullPointerException.
        return getSessionFactory().getCurrentSession();
    }

    @Override
    public void commitTransaction() throws HibernateException {
        try {
            // Commit goes through the JTA UserTransaction, not through the Hibernate Transaction
            // returned by beginTransaction().
            getUserTransaction().commit();
        }
        catch (Exception ex) {
            throw new TransactionException("JTA commit failed", ex);
        }
    }

    @Override
    public void rollbackTransaction() throws HibernateException {
        try {
            getUserTransaction().rollback();
        }
        catch (Exception ex) {
            throw new TransactionException("JTA rollback failed", ex);
        }
    }

    @Override
    public <ID extends Serializable, E extends IEntity<ID>> void
    addEntityListener(final Class<E> entityType, final DatabaseOperation eventType,
        final IEntityEventListener<ID, E> listener) {
        // The listeners lock also guards the nested maps and lists, which findListeners reads
        // under the same lock.
        synchronized (listeners) {
            getListenerList(entityType, eventType, true).add(listener);
        }
    }

    @Override
    public <ID extends Serializable, E extends IEntity<ID>> void
    removeEntityListener(final Class<E> entityType, final DatabaseOperation eventType,
        final IEntityEventListener<ID, E> listener) {
        synchronized (this.listeners) {
            // With create set to false, a remove for an unknown pair never creates empty entries;
            // the local variable shadows the field.
            List<IEntityEventListener> listeners = getListenerList(entityType, eventType, false);
            if (listeners != null) {
                // List.remove drops only the first equal entry, so a listener added twice must be
                // removed twice.
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void onPostInsert(final PostInsertEvent event) {
        final Object entity = event.getEntity();
        // Listeners are matched by the entity's runtime class, expanded into its cached supertype
        // collection.
        final List<IEntityEventListener> listeners = findListeners(DatabaseOperation.INSERT, entity.getClass());
        // The early return skips building an event when nobody is listening.
        if (listeners.isEmpty()) {
            // No listeners
            return;
        }

        // The cast requires every mapped entity to implement IEntity; otherwise it throws
        // ClassCastException after commit.
        final EntityEvent entityEvent =
            new EntityEvent(DatabaseOperation.INSERT, event.getId(), (IEntity) entity);
        for (IEntityEventListener listener : listeners) {
            // Listeners run synchronously on the committing thread, and an exception from one
            // skips the remaining listeners.
            listener.handleEvent(entityEvent);
        }
    }

    @Override
    public void onPostUpdate(final PostUpdateEvent event) {
        final Object entity = event.getEntity();
        // Same matching and dispatch as onPostInsert, with UPDATE as the operation.
        final List<IEntityEventListener> listeners = findListeners(DatabaseOperation.UPDATE, entity.getClass());
        if (listeners.isEmpty()) {
            // No listeners
            return;
        }

        final EntityEvent entityEvent =
            new EntityEvent(DatabaseOperation.UPDATE, event.getId(), (IEntity) entity);
        for (IEntityEventListener listener : listeners) {
            listener.handleEvent(entityEvent);
        }
    }

    @Override
    public void onPostDelete(final PostDeleteEvent event) {
        final Object entity = event.getEntity();
        // Same matching and dispatch as onPostInsert, with DELETE as the operation.
        final List<IEntityEventListener> listeners = findListeners(DatabaseOperation.DELETE, entity.getClass());
        if (listeners.isEmpty()) {
            // No listeners
            return;
        }

        final EntityEvent entityEvent =
            new EntityEvent(DatabaseOperation.DELETE, event.getId(), (IEntity) entity);
        for (IEntityEventListener listener : listeners) {
            listener.handleEvent(entityEvent);
        }
    }

    /**
     * Returns a list of registered listeners.
     *
     * @param   entityType  entity type
     * @param   eventType   event type
     * @param   create      <code>true</code> = create if not exists;
     *                      <code>false</code> = return <code>null</code>
     *
     * @return  a list of all registered listeners
     */
    private List<IEntityEventListener> getListenerList(final Class<?> entityType,
        final DatabaseOperation eventType, final boolean create) {
        // Walks two levels, operation to entity class to list; with create set to true, each
        // missing level is added, and with false, null is returned at the first gap.
        List<IEntityEventListener> listenerList = null;

        Map<Class<?>, List<IEntityEventListener>> listenerMap = listeners.get(eventType);
        if (listenerMap == null && create) {
            listenerMap = new HashMap<Class<?>, List<IEntityEventListener>>();
            listeners.put(eventType, listenerMap);
        }

        if (listenerMap != null) {
            listenerList = listenerMap.get(entityType);
            if (listenerList == null && create) {
                listenerList = new ArrayList<IEntityEventListener>();
                listenerMap.put(entityType, listenerList);
            }
        }

        return listenerList;
    }

    /**
     * Returns a list of registered listeners.
     *
     * <p>
     * If no listeners are registered, then the list returned is {@link Collections#emptyList()}.
     * </p>
     *
     * @param   eventType       event type
     * @param   entityType      entity type
     *
     * @return  a list of all registered listeners
     */
    private List<IEntityEventListener> findListeners(final DatabaseOperation eventType,
        final Class<?> entityType) {
        Collection<Class<?>> entityTypes;
        // The cache is static, so the supertype collection of each concrete class is computed once
        // and shared by all instances.
        synchronized (entityTypeCache) {
            entityTypes = entityTypeCache.get(entityType);
            if (entityTypes == null) {
                entityTypes = LangUtils.collectSupertypes(entityType);
                entityTypeCache.put(entityType, entityTypes);
            }
        }

        synchronized (listeners) {
            Map<Class<?>, List<IEntityEventListener>> listenerMap = listeners.get(eventType);
            // Returns the shared immutable empty list when no listener has been registered for
            // this operation.
            if (listenerMap == null || listenerMap.isEmpty()) {
                return EMPTY_LISTENER_LIST;
            }

            // A fresh copy is built under the lock so that dispatch iterates outside it, and
            // listeners may add or remove listeners during callbacks without disturbing the loop.
            List<IEntityEventListener> listenerList = new ArrayList<IEntityEventListener>();

            // The result follows the order of entityTypes, and a listener registered under two
            // types in that collection appears twice and is called twice.
            for (Class<?> type : entityTypes) {
                if (listenerMap.containsKey(type)) {
                    listenerList.addAll(listenerMap.get(type));
                }
            }

            return listenerList;
        }
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    /**
     * Returns the user transaction.
     *
     * @return  user transaction
     */
    public UserTransaction getUserTransaction() {
        // Looked up on every call rather than cached, so each call resolves through JNDI and the
        // reference's object factory.
        return (UserTransaction) NamingUtils.lookupQuietly(utJndiName);
    }

    /**
     * Returns the data source.
     *
     * @return  data source
     */
    public DataSource getDataSource() {
        // Also used by dispose(sf) to find the data source to close before its name is unbound.
        return (DataSource) NamingUtils.lookupQuietly(dsJndiName);
    }
}
