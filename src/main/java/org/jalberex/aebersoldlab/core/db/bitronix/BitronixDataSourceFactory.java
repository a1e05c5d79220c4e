/*
 * Creates Bitronix pooling data sources from JNDI references and starts the Bitronix transaction
 * manager they enlist with. init() sets the default transaction timeout and then starts the
 * manager, so the setting is in place when the manager comes up. populateReference writes
 * connection settings into a Reference as string addresses, and createDataSource reads them back
 * under the same keys. Pools are looked up in the Bitronix resource registry by their unique name
 * first, so a second lookup of the same name returns the existing pool and does not build a new
 * one. closeDataSource closes the pools again.
 */
package org.jalberex.aebersoldlab.core.db.bitronix;

import bitronix.tm.TransactionManagerServices;
import bitronix.tm.resource.ResourceRegistrar;
import bitronix.tm.resource.common.XAResourceProducer;
import bitronix.tm.resource.jdbc.PoolingDataSource;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jalberex.aebersoldlab.core.db.AbstractDataSourceFactory;
import org.jalberex.aebersoldlab.core.naming.NamingUtils;

/**
 * 
 * An implementation of DataSourceFactory that creates Bitronix
 * PoolingDataSources, reusing one already registered under the same
 * unique name.
 * 
 */
public class BitronixDataSourceFactory extends AbstractDataSourceFactory {

    // Keys used to store reference address fields in JNDI
    private static final String DRIVER_CLASS_KEY = "driverClassName";
    private static final String DATA_SOURCE_CLASS_KEY = "dataSourceClassName";
    private static final String TEST_QUERY_KEY = "testQuery";
    private static final String URL_KEY = "url";
    private static final String USERNAME_KEY = "username";
    private static final String PASSWORD_KEY = "password";

    private static final Logger log = Logger.getLogger(BitronixDataSourceFactory.class);
    
    public BitronixDataSourceFactory() {
    }

    
    @Override
    public void init() {
        // Integer.MAX_VALUE seconds means a transaction started without its own timeout is in
        // practice never timed out by the manager.
        TransactionManagerServices.getConfiguration().setDefaultTransactionTimeout(Integer.MAX_VALUE);
        
        // This causes the TransactionManagerServices to create and start a TransactionManager
        TransactionManagerServices.getTransactionManager();
    }
    
    
    @Override
    protected DataSource createDataSource(Reference ref, Name name, Context ctx, 
            Hashtable<?, ?> env) throws Exception {
        // The "guid" address is both the key used in the registry lookup and the unique name given
        // to a newly built pool.
        String uniqueName = NamingUtils.getReferenceValue(ref, "guid");
        
        if (log.isDebugEnabled()) {
            log.debug("getting registered resource with uniqueName '" + uniqueName + "'");
        }

        // The cast assumes anything registered under this name is a PoolingDataSource; a producer
        // of another type throws ClassCastException here.
        PoolingDataSource ds = (PoolingDataSource)ResourceRegistrar.get(uniqueName);

        // Reference values are read only when no pool is registered yet; an existing pool is
        // returned unchanged, even if the reference now holds different settings.
        if (ds == null) {
            ds = new PoolingDataSource();
            ds.setClassName(NamingUtils.getReferenceValue(ref, DATA_SOURCE_CLASS_KEY));
            ds.setUniqueName(uniqueName);
            // The pool starts empty, grows one connection at a time, and holds at most five
            // connections.
            ds.setMinPoolSize(0);
            ds.setMaxPoolSize(5);
            ds.setAcquireIncrement(1);
            ds.setAllowLocalTransactions(true);
            ds.setTestQuery(NamingUtils.getReferenceValue(ref, TEST_QUERY_KEY));
            ds.setUseTmJoin(true);
            ds.setDeferConnectionRelease(true);
            ds.setAutomaticEnlistingEnabled(true);
            // A caller waits up to 30 seconds for a free connection, retrying every second.
            ds.setAcquisitionTimeout(30);
            ds.setAcquisitionInterval(1);
            // These three values are passed as properties to the XA data source class set above,
            // using its own property names url, user and password.
            ds.getDriverProperties().setProperty("url", NamingUtils.getReferenceValue(ref, URL_KEY));
            ds.getDriverProperties().setProperty("user", NamingUtils.getReferenceValue(ref, USERNAME_KEY));
            ds.getDriverProperties().setProperty("password", NamingUtils.getReferenceValue(ref, PASSWORD_KEY));
        }
        
        return ds;
    }


    @Override
    protected void populateReference(Reference ref, String driverClass, String dataSourceClass, 
            String testQuery, String url, String username, String password) {
        // Each key written here must match the key read in createDataSource, or the value comes
        // back missing there.
        ref.add(new StringRefAddr(DRIVER_CLASS_KEY, driverClass));
        ref.add(new StringRefAddr(DATA_SOURCE_CLASS_KEY, dataSourceClass));
        ref.add(new StringRefAddr(TEST_QUERY_KEY, testQuery));
        ref.add(new StringRefAddr(URL_KEY, url));
        ref.add(new StringRefAddr(USERNAME_KEY, username));
        ref.add(new StringRefAddr(PASSWORD_KEY, password));
    }


    @Override
    public void closeDataSource(DataSource ds) {
        // Only XA resource producers such as PoolingDataSource are closed; any other DataSource is
        // ignored.
        if (ds instanceof XAResourceProducer) {
            ((XAResourceProducer)ds).close();
        }
    }

}
