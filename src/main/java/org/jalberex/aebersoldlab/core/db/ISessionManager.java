/*
 * Holds the connection settings, session factory and transactions behind HibernateUtil's static
 * methods. With auto-init on, HibernateUtil gets a manager from a SessionManagerFactory, calls
 * init(), installs it, then routes sessions, transactions and entity listeners through it.
 */
package org.jalberex.aebersoldlab.core.db;

import java.io.Serializable;
import java.net.URL;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

public interface ISessionManager 
{
    void setMappings( URL mappingsFile );
    void setEngine( Engine engine );
    void setHost( String host );
    void setPort( int port );
    void setCatalog( String catalog );
    void setUsername( String username );
    void setPassword( String password );
    void setAutoUpdateSchema( boolean val );
    
    boolean isInitialized();
    /**
     * HibernateUtil calls this before installing the manager and notifying listeners.
     */
    void init();
    /**
     * Called after closing listeners are notified, when a replacement is set.
     */
    void dispose();
    
    boolean isTransactionBegun();
    Transaction beginTransaction();
    Session getSession();
    void commitTransaction();
    void rollbackTransaction();
    
    SessionFactory getSessionFactory();
    Configuration getConfiguration();
    
    public <ID extends Serializable, E extends IEntity<ID>> 
    void addEntityListener( Class<E> entityType, DatabaseOperation eventType, IEntityEventListener<ID,E> listener );

    public <ID extends Serializable, E extends IEntity<ID>> 
    void removeEntityListener( Class<E> entityType, DatabaseOperation eventType, IEntityEventListener<ID,E> listener );
}
