/*
 * Gets a JDBC connection by looking up a DataSource under java:comp/env through JNDI. Naming and
 * SQL failures are logged, then rethrown as IllegalStateException with the cause attached, so
 * callers handle no checked exceptions. closeContext closes a context and ignores any
 * NamingException.
 */
package org.lanvitro.mrm.targetlist.ejb.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class DataSourceConnection {
    
    public static Connection getConnection(){
        Logger log = Logger.getLogger(DataSourceConnection.class.getName());
        Connection conn = null;
        try {
            Context context = new InitialContext();
            DataSource ds = (DataSource) context.lookup("java:comp/env/jdbc/mrmLanviTroDS");
            // The context is needed only for the lookup, so it is closed before the connection is
            // requested.
            context.close();
            conn = ds.getConnection();
        } catch (NamingException e) {
            log.error("Cound not find datasource in context." + e.toString());
            throw new IllegalStateException("Could not find datasource in context.", e);
        } catch (SQLException e) {
            log.error("Could not get datasource connection." + e.toString());
            throw new IllegalStateException("Could not get datasource connection.", e);
        } 
        
        // The caller owns the returned connection and must close it.
        return conn;
    }

    //Closes a naming context, ignoring a failure to close it
    public static void closeContext(Context ctx){
        if(ctx != null){
            try{
                ctx.close();
            }catch(NamingException e){
                // ignore
            }
        }
    }
}
