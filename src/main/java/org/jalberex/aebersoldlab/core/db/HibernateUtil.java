package org.jalberex.aebersoldlab.core.db;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.engine.EntityEntry;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.engine.Status;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.jalberex.aebersoldlab.core.collections.ThreadSafeFastReadSet;
import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Provides static accessors for all database connection information,
 *  and a set of methods for other classes to execute database-related
 *  logic on.
 */
public class HibernateUtil {
    private static final ThreadLocal<Session> session = new ThreadLocal<Session>();
    private static final Logger log = Logger.getLogger(HibernateUtil.class);
    
    private static SessionManagerFactory sessionManagerFactory;
    private static volatile ISessionManager sessionManager;
    
    private static boolean autoInit = false;
    
    private static Set<ISessionManagerListener> sessionFactoryListeners = new ThreadSafeFastReadSet<ISessionManagerListener>();
    private static ThreadLocal<Set<ITransactionListener>> transactionListeners = new ThreadLocal<Set<ITransactionListener>>()
    {
		protected Set<ITransactionListener> initialValue()
		{
			return new ThreadSafeFastReadSet<ITransactionListener>();
		}
    };

	public static boolean isAutoInit()
	{
		return autoInit;
	}

	public static void setAutoInit(boolean autoInit)
	{
		HibernateUtil.autoInit = autoInit;
	}
	
	/**
	 * Returns the session manager.  If no session manager has been
	 *  explicitly set and autoInit == true, then init() is called
	 *  to attempt to create one.
	 */
	public static ISessionManager getSessionManager()
	{
		if( sessionManager == null && isAutoInit() )
		{
			init();
		}
		
		return sessionManager;
	}

	/**
	 * Creates a session manager, then calls its init() method.
	 */
	private synchronized static void init() 
	{
		if( sessionManager == null && isAutoInit() )
		{
			if( sessionManagerFactory == null )
			{
				throw new RuntimeException("No SessionManagerFactory set");
			}
			
			ISessionManager sm = sessionManagerFactory.createSessionManager();
			sm.init();
			setSessionManager(sm);
		}
	}
	
	/**
	 * Adds a listener that will receive notifications when the session manager
	 *  is created (sessionManagerCreated() will be called) and destroyed
	 *  (sessionManagerClosing() will be called).
	 * @param toAdd
	 */
	public static void addSessionManagerListener( ISessionManagerListener toAdd )
	{
		sessionFactoryListeners.add(toAdd);
	}
	
	/**
	 * Removes the listener from the list of listeners.  Does nothing
	 *  if the listener wasn't there in the first place.
	 * @param toRemove
	 */
	public static void removeSessionFactoryListener( ISessionManagerListener toRemove )
	{
		sessionFactoryListeners.remove(toRemove);
	}

	public static void addTransactionListener( ITransactionListener toAdd )
	{
		transactionListeners.get().add(toAdd);
	}
	
	public static void removeTransactionListener( ITransactionListener toRemove )
	{
		transactionListeners.get().remove(toRemove);
	}
	
	public static void addEntityListener( Class entityType, IEntityEventListener listener )
	{
		addEntityListener(DatabaseOperation.INSERT, entityType, listener);
		addEntityListener(DatabaseOperation.UPDATE, entityType, listener);
		addEntityListener(DatabaseOperation.DELETE, entityType, listener);
	}

	public static void addEntityListener( DatabaseOperation eventType, Class entityType, IEntityEventListener listener )
	{
		getSessionManager().addEntityListener(entityType, eventType, listener);
	}
	
	public static void removeEntityListener( Class entityType, IEntityEventListener listener )
	{
		removeEntityListener(DatabaseOperation.INSERT, entityType, listener);
		removeEntityListener(DatabaseOperation.UPDATE, entityType, listener);
		removeEntityListener(DatabaseOperation.DELETE, entityType, listener);
	}
	
	public static void removeEntityListener( DatabaseOperation eventType, Class entityType, IEntityEventListener listener )
	{
		getSessionManager().removeEntityListener(entityType, eventType, listener);
	}
	
	public synchronized static void setSessionManagerFactory( SessionManagerFactory factory )
	{
		sessionManagerFactory = factory;
	}
	
	/**
	 * Sets the session manager, and fires event notifications
	 *  to the session manager listeners.
	 * @param sm
	 */
	public synchronized static void setSessionManager( ISessionManager sm )
	{
		if( sessionManager != null )
		{
			fireSessionManagerClosing();
			sessionManager.dispose();
		}
		
		sessionManager = sm;
		
		if( sm != null )
		{
			fireSessionManagerCreated();
		}
	}
	
    private static void fireSessionManagerCreated()
	{
		for( ISessionManagerListener listener : sessionFactoryListeners )
		{
			listener.sessionManagerCreated(sessionManager);
		}
	}

	private static void fireSessionManagerClosing()
	{
		for( ISessionManagerListener listener : sessionFactoryListeners )
		{
			listener.sessionManagerClosing(sessionManager);
		}
	}

	/**
	 * Returns true if the session manager has been created and is good to go,
	 *  false otherwise.
	 */
	public static boolean isDatabaseAvailable()
	{
		if( sessionManager != null )
		{
			return true;
		}
		
		return false;
	}
	
    /**
     * Returns the current thread-local session.
     */
    static Session getSession() 
    {
        return getSessionManager().getSession();
    }
    
    /**
     * Looks up the current status of the entity.
     * @param entity
     */
    static Status getEntityStatus( Object entity )
    {
    	SessionImplementor impl = (SessionImplementor)getSession();
    	
    	EntityEntry entry = impl.getPersistenceContext().getEntry(entity);

    	if( entry != null )
    	{
    		return entry.getStatus();
    	}
    	
    	return null;
    }
    
    /**
     * Returns true if a transaction has been started, false otherwise.
     */
    public static boolean isTransactionBegun()
    {
    	if( getSessionManager() != null && getSessionManager().isTransactionBegun() )
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Starts a transaction, then returns the newly created transaction
     *  object.
     */
    public static Transaction beginTransaction()
    {
    	Transaction tx = getSessionManager().beginTransaction();
    	fireTransactionBegun(tx);
    	return tx;
    }
    
    /**
     * Ends (either commits or rolls back) the currently-started 
     *  transaction, if one has been opened.
     * @param commit
     */
    public static void endTransaction( boolean commit )
    {
    	if( commit )
    	{
    		commitTransaction();
    	}
    	else
    	{
    		rollbackTransaction();
    	}
    }
    
    /**
     * Commits the currently-started transaction.
     */
    public static void commitTransaction()
    {
    	Transaction tx = null;
    	
		try
		{
	    	tx = getSession().getTransaction();
	    	if( tx != null )
	    	{
	    		getSessionManager().commitTransaction();
	    		fireTransactionCommitted(tx);
	    	}
		}
		catch ( HibernateException ex )
		{
			if( tx != null )
			{
				try 
				{
					getSessionManager().rollbackTransaction();
				}
				catch ( HibernateException rex )
				{
					log.error("Error rolling back transaction", rex);
				}
				finally
				{
		    		fireTransactionRolledBack(tx);
				}
			}
			
			throw ex;
		}
    }
    
    /**
     * Rolls back the currently-started transaction.
     */
    public static void rollbackTransaction()
    {
    	Transaction tx = getSession().getTransaction();
    	
    	if( tx != null && tx.isActive() )
    	{
			try
			{
	    		getSessionManager().rollbackTransaction();
			}
			finally
			{
	    		fireTransactionRolledBack(tx);
			}
    	}
    }
    
    private static void fireTransactionBegun( Transaction tx )
    {
		for( ITransactionListener listener : transactionListeners.get() )
		{
			listener.transactionBegun(tx);
		}
    }
    
    private static void fireTransactionCommitted( Transaction tx )
    {
    	for( Iterator<ITransactionListener> listeners = transactionListeners.get().iterator(); 
    	listeners.hasNext(); )
		{
    		ITransactionListener listener = listeners.next();
    		
			listener.transactionCommitted(tx);
			
			if( listener.isInterestedInCurrentTransactionOnly() )
			{
				transactionListeners.get().remove(listener);
			}
		}
    }
    
    private static void fireTransactionRolledBack( Transaction tx )
    {
    	for( Iterator<ITransactionListener> listeners = transactionListeners.get().iterator(); 
    	listeners.hasNext(); )
		{
    		ITransactionListener listener = listeners.next();
    		
			listener.transactionRolledBack(tx);

			if( listener.isInterestedInCurrentTransactionOnly() )
			{
				transactionListeners.get().remove(listener);
			}
		}
    }
    
    /**
     * Executes the given runnable within a transaction context,
     *  starting and ending one unless a transaction has already been started.
     * @param runnable
     */
    public static void runInTransaction( ITransactionRunnable runnable )
    	throws InvocationTargetException, InterruptedException, HibernateException
    {
    	boolean manageTx;
    	Transaction tx;
    	
    	if( isTransactionBegun() )
    	{
    		tx = getSession().getTransaction();
    		manageTx = false;
    	}
    	else
    	{
    		tx = beginTransaction();
    		manageTx = true;
    	}
    	
    	try
    	{
    		runnable.run(tx);
    	}
    	catch ( Exception ex )
    	{
    		if( manageTx )
    		{
				try
				{
					rollbackTransaction();
				}
				catch ( HibernateException hex )
				{
					log.error("Error rolling back transaction", hex);
				}
    		}

    		if( ex instanceof InterruptedException )
    		{
    			throw (InterruptedException)ex;
    		}
    		
    		throw new InvocationTargetException(ex);
    	}    	
    	
    	if( manageTx )
    	{
    		commitTransaction();
    	}
    }
    
    public static void runInTransaction_Quiet( ITransactionRunnable runnable )
    	throws HibernateException
    {
    	try 
    	{
    		runInTransaction(runnable);
    	} 
    	catch ( InvocationTargetException ex )
    	{
    		throw LangUtils.asUnchecked(ex);
    	} 
    	catch ( InterruptedException ex )
    	{
    		throw LangUtils.asUnchecked(ex);
    	}
    }
    
    public static <T> T runInTransaction( ITransactionCallable<T> callable )
    throws InvocationTargetException, InterruptedException, HibernateException
	{
		boolean manageTx;
		Transaction tx;
		
		if( isTransactionBegun() )
		{
			tx = getSession().getTransaction();
			manageTx = false;
		}
		else
		{
			tx = beginTransaction();
			manageTx = true;
		}
		
		T result = null;
		
		try
		{
			result = callable.run(tx);
		}
		catch ( Exception ex )
		{
			if( manageTx )
			{
				try
				{
					rollbackTransaction();
				}
				catch ( HibernateException hex )
				{
					log.error("Error rolling back transaction", hex);
				}
			}
	
			if( ex instanceof InterruptedException )
			{
				throw (InterruptedException)ex;
			}
			
			throw new InvocationTargetException(ex);
		}    	
		
		if( manageTx )
		{
			commitTransaction();
		}
		
		return result;
    }
    
    public static <T> T runInTransaction_Quiet( ITransactionCallable<T> callable )
    	throws HibernateException
    {
    	try 
    	{
    		return runInTransaction(callable);
    	} 
    	catch ( InvocationTargetException ex )
    	{
    		throw LangUtils.asUnchecked(ex);
    	} 
    	catch ( InterruptedException ex )
    	{
    		throw LangUtils.asUnchecked(ex);
    	}
    }

    /**
     * Returns the Session for this thread.
     * @throws HibernateException
     */
    public static Session currentSession() throws HibernateException 
    {
        Session s = session.get();
        
        // Open a new Session, if this Thread has none yet
        if (s == null) 
        {
        	s = getSessionManager().getSessionFactory().openSession();
            session.set(s);
        }
        
        return s;
    }
    
    /**
     * Closes the session currently bound to the current thread, if it was open.
     *  Does nothing if there is no session (and no exception is thrown).
     * @throws HibernateException
     */
    public static void closeSession() throws HibernateException 
    {
        Session s = session.get();
        
        if (s != null)
        {
            s.close();
        }            
        
        session.set(null);
    }

	public static void dropCreateDatabase()
    {
		if( isDatabaseAvailable() )
		{
			SchemaExport se = new SchemaExport(getSessionManager().getConfiguration());
			se.execute(false, true, true, false); 
			
			List<?> exceptions = se.getExceptions();
			if( exceptions != null && exceptions.size() > 0 )
			{
				for( Object o : exceptions )
				{
					HibernateException ex = null;
					
					if( o instanceof HibernateException )
					{
						ex = (HibernateException)o;
					}
					else
					{
						ex = new HibernateException( (Throwable)o );
					}
				
					// Dropping tables that don't exist yet is expected
					if( ex.getMessage().indexOf("doesn't exist") >= 0 )
					{
						continue;
					}
					
					throw ex;
				}
			}
			
			se.execute(false, true, false, true); 
			exceptions = se.getExceptions();
			if( exceptions != null && exceptions.size() > 0 )
			{
				Exception e = (Exception)exceptions.get(0);
				
				if( e instanceof HibernateException )
				{
					throw (HibernateException)e;
				}
				
				throw new HibernateException(e);
			}
		}
		else
		{
			throw new RuntimeException("No database available");
		}
    }
}
