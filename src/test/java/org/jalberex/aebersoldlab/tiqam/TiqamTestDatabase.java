package org.jalberex.aebersoldlab.tiqam;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Random;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.tiqam.db.TiqamPreferenceSessionManagerFactory;
import org.jalberex.aebersoldlab.tiqam.preferences.PreferenceInitializer;
import org.jalberex.aebersoldlab.tiqam.project.ProjectDao;
import org.jalberex.aebersoldlab.tiqam.startup.TiqamStartupManager;

/**
 * Connects the tests to the local MariaDB the way the program does: the defaults of
 * {@link PreferenceInitializer} in TiqamPlugin's preference store (an in-memory store here, the
 * plug-in is not started), {@link TiqamPreferenceSessionManagerFactory}, and the bundle's
 * hibernate-mappings.cfg.xml found through the context class loader, which sees the bundle root as
 * under OSGi. The schema comes from HibernateUtil.dropCreateDatabase (the Drop/Create action).
 */
public final class TiqamTestDatabase {
    public static final File BUNDLE = new File("bundles/org.jalberex.aebersoldlab.tiqam");
    private static final Random RANDOM = new Random();
    private static PreferenceStore store;

    public static synchronized IPreferenceStore preferences() throws Exception {
        if (store == null) {
            store = new PreferenceStore();
            final IPreferenceStore s = store;
            Field plugin = TiqamPlugin.class.getDeclaredField("plugin");
            plugin.setAccessible(true);
            plugin.set(null, new TiqamPlugin() {
                @Override
                public IPreferenceStore getPreferenceStore() {
                    return s;
                }
            });
            new PreferenceInitializer().initializeDefaultPreferences();
            Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { BUNDLE.toURI().toURL() },
                TiqamTestDatabase.class.getClassLoader()));
        }
        return store;
    }

    /** Connects once per class loader, unless another test's session manager is already there. */
    public static synchronized void connect() throws Exception {
        TestPlatform.registry();
        preferences();
        if (!HibernateUtil.isDatabaseAvailable()) {
            ISessionManager sm = TiqamPreferenceSessionManagerFactory.create();
            sm.init();
            HibernateUtil.setSessionManager(sm);
            HibernateUtil.dropCreateDatabase();
        }
    }

    /** Runs TiqamStartupManager.start without a shell against the given port; returns its status. */
    public static int startOnPort(int port) throws Exception {
        preferences().setValue("database.port", port);
        TiqamStartupManager.start(null);
        return TiqamStartupManager.getStatus();
    }

    public static <T> T tx(ITransactionCallable<T> callable) {
        return HibernateUtil.runInTransaction_Quiet(callable);
    }

    /** A name no earlier run has used; the catalog keeps the rows of earlier runs. */
    public static String unique(String prefix) {
        return prefix + "-" + Long.toHexString(RANDOM.nextLong());
    }

    public static Object count(final String hql, final Object param) {
        return tx(new ITransactionCallable<Object>() {
            public Object run(Transaction t) {
                return ProjectDao.getInstance().createQuery(hql).setParameter(0, param).uniqueResult();
            }
        });
    }

    private TiqamTestDatabase() {
    }
}
