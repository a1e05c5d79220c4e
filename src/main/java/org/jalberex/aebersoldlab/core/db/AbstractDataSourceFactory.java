package org.jalberex.aebersoldlab.core.db;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.ObjectFactory;
import javax.sql.DataSource;

public abstract class AbstractDataSourceFactory implements ObjectFactory {
    
    
    protected static final String GUID_KEY = "guid";
    
    
    public void init() {}
    
    
    /**
     * {@inheritDoc}
     */
    public Object getObjectInstance( Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment ) throws Exception {
        return this.createDataSource( Reference.class.cast( obj ), name, nameCtx, environment );
    }
    
    
    protected abstract DataSource createDataSource( Reference ref, Name name, Context nameCtx, Hashtable<?, ?> environment ) throws Exception;
    
    
    /**
     * Creates a {@link Reference} to be used for looking up <code>DataSource</code> object via JNDI.
     * @param guid unique name or ID of the connection pool
     */
    public Reference createReference( String guid, String driverClass, String dataSourceClass, String testQuery, String url, String username, String password ) {
        Reference ref = new Reference( DataSource.class.getName(), this.getClass().getName(), null );
        ref.add( new StringRefAddr( GUID_KEY, guid ) );
        this.populateReference( ref, driverClass, dataSourceClass, testQuery, url, username, password );
        return ref;
    }
    
    
    protected abstract void populateReference( Reference ref, String driverClass, String dataSourceClass, String testQuery, String url, String username, String password );
    
    
    /**
     * Implementations should free all allocated resources and referenced objects.
     * @param dataSource
     */
    public void closeDataSource( DataSource dataSource ) {
    }
}
