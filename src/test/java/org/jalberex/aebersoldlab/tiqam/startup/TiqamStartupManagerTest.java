/*
 * Checks that the saved database preferences give a working catalog connection, and that a start
 * against an unreachable database ends in the failed status instead of an exception. The first
 * test drops a table over plain JDBC, then builds a session manager from the preferences and
 * counts that table's rows after init. The second test runs the start in a separate class loader
 * with transaction-manager system properties set. It then restores the context loader and those
 * properties.
 */
package org.jalberex.aebersoldlab.tiqam.startup;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.tiqam.TiqamTestDatabase;
import org.jalberex.aebersoldlab.tiqam.db.TiqamPreferenceSessionManagerFactory;
import org.junit.Test;

/**
 * Connecting with the saved database preferences, as TiqamStartupManager does at start.
 */
public class TiqamStartupManagerTest {

    @Test
    public void defaultPreferencesReachTheCatalog() throws Exception {
        TiqamTestDatabase.connect();
        // A direct JDBC connection, apart from any session manager, so the drop happens before
        // init runs.
        Connection jdbc = DriverManager.getConnection("jdbc:mysql://localhost:3306/tiqam", "tiqam", "password");
        try {
            jdbc.createStatement().execute("drop table ModificationSchemeModification");
        } finally {
            jdbc.close();
        }
        // a session manager of its own, from the preference keys PreferenceInitializer sets;
        // database.autoinit brings the missing table back
        ISessionManager sm = TiqamPreferenceSessionManagerFactory.create();
        sm.init();
        try {
            Object rows = sm.getSessionFactory().openSession()
                .createSQLQuery("select count(*) from ModificationSchemeModification").uniqueResult();
            // A count of 0 shows the table exists again and is empty; a table still missing would
            // make the query fail instead.
            assertEquals(0, ((Number) rows).intValue());
        } finally {
            sm.dispose();
        }
    }

    @Test
    public void unreachableDatabaseLeavesTheStartFailedWithoutThrowing() throws Exception {
        int port;
        // Binding to port 0 lets the system pick a free port, and closing the socket at once
        // leaves nothing listening on it, so the start aims at a database it cannot reach.
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();

        // TiqamStartupManager registers a session manager listener that needs a running workbench:
        // run it in a class loader of its own, with a transaction journal of its own
        List<URL> urls = new ArrayList<URL>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        // setProperty returns the previous value, kept so the finally block can put it back.
        String journal = System.setProperty("bitronix.tm.journal", "null");
        String jmx = System.setProperty("bitronix.tm.disableJmx", "true");
        // With the platform loader as parent, class-path classes are loaded again by this loader
        // instead of being shared with the test's, so their static state stays apart.
        URLClassLoader isolated = new URLClassLoader(urls.toArray(new URL[urls.size()]), ClassLoader.getPlatformClassLoader());
        try {
            Thread.currentThread().setContextClassLoader(isolated);
            Object status = isolated.loadClass(TiqamTestDatabase.class.getName())
                .getMethod("startOnPort", int.class).invoke(null, port);
            assertEquals(TiqamStartupManager.FAILED, status);
        } finally {
            Thread.currentThread().setContextClassLoader(context);
            if (journal == null) {
                System.clearProperty("bitronix.tm.journal");
            } else {
                System.setProperty("bitronix.tm.journal", journal);
            }
            if (jmx == null) {
                System.clearProperty("bitronix.tm.disableJmx");
            }
            isolated.close();
        }
    }
}
