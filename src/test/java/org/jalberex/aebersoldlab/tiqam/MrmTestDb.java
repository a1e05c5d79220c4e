package org.jalberex.aebersoldlab.tiqam;

import java.io.File;
import java.net.URL;

import org.jalberex.aebersoldlab.core.db.Engine;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.SessionManagerImpl;

/**
 * Connects HibernateUtil to the local MariaDB catalog <code>mrm</code> (tiqam/password) with the
 * mappings of the older generation and recreates the schema.
 */
public final class MrmTestDb {
    private static SessionManagerImpl sessionManager;

    public static void recreate() throws Exception {
        if (sessionManager == null || HibernateUtil.getSessionManager() != sessionManager) {
            SessionManagerImpl sm = new SessionManagerImpl();
            sm.setMappings(new File("bundles/mrm/hibernate-mappings.cfg.xml").toURI().toURL());
            sm.setEngine(Engine.MYSQL5);
            sm.setHost("localhost");
            sm.setPort(3306);
            sm.setCatalog("mrm");
            sm.setUsername("tiqam");
            sm.setPassword("password");
            sm.init();
            HibernateUtil.setSessionManager(sm);
            sessionManager = sm;
        }
        HibernateUtil.dropCreateDatabase();
    }

    /** A test input file of the importdata package. */
    public static File inputFile(String name) throws Exception {
        URL url = MrmTestDb.class.getResource("importdata/" + name);
        return new File(url.toURI());
    }

    private MrmTestDb() {
    }
}
