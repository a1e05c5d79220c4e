/*
 * Builds session managers from database.* preference values through
 * PreferenceSessionManagerFactory and checks how they reach HibernateUtil. It covers the autoinit
 * flag, a failed connection, transaction listeners, and when the preference page reconnects.
 * HibernateUtil holds its session manager, factory and autoinit flag in static state, so each test
 * resets it first and last. The two connecting tests need the local database; the page test uses
 * mocks and needs only a display.
 */
package org.jalberex.aebersoldlab.rcp.db.preferences;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.Engine;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.core.db.TransactionAdapter;
import org.jalberex.aebersoldlab.rcp.widgets.TestDisplay;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mockito;

/** Needs the local MariaDB catalog tiqam (user tiqam/password), see scripts/mariadb.sh. */
public class PreferenceSessionManagerFactoryTest {

    /**
     * Loads no-mappings.cfg.xml from beside this class as the mapping configuration.
     */
    private static class Factory extends PreferenceSessionManagerFactory {
        Factory(IPreferenceStore store) {
            super(store);
        }

        public URL getMappingsFile() {
            return getClass().getResource("no-mappings.cfg.xml");
        }
    }

    /**
     * Builds an in-memory store with the connection keys. Only the password and the autoinit flag
     * vary between tests.
     */
    private static IPreferenceStore store(String password, boolean autoInit) {
        PreferenceStore store = new PreferenceStore();
        store.setValue("database.engine", Engine.MYSQL5.name());
        store.setValue("database.host", "localhost");
        store.setValue("database.port", 3306);
        store.setValue("database.catalog", "tiqam");
        store.setValue("database.username", "tiqam");
        store.setValue("database.password", password);
        store.setValue("database.autoinit", autoInit);
        return store;
    }

    @Before
    @After
    public void disconnect() {
        HibernateUtil.setSessionManager(null);
        HibernateUtil.setSessionManagerFactory(null);
        HibernateUtil.setAutoInit(false);
    }

    @Test
    public void testSettingsComeFromPreferences() {
        // Constructing the factory alone copies autoinit into HibernateUtil; no session manager is
        // created here.
        new Factory(store("password", true));
        Assert.assertTrue(HibernateUtil.isAutoInit());

        // A false autoinit replaces the true value set just before, and createSessionManager does
        // not connect yet.
        ISessionManager sm = new Factory(store("wrong", false)).createSessionManager();
        Assert.assertFalse(HibernateUtil.isAutoInit());
        try {
            // The wrong password only surfaces in init, which throws a RuntimeException and leaves
            // the manager uninitialized.
            sm.init();
            Assert.fail("connected with a wrong password");
        } catch (RuntimeException expected) {
            Assert.assertFalse(sm.isInitialized());
        }
    }

    @Test
    public void testConnectAndNotifyTransactionListeners() throws Exception {
        // Setting the factory is enough for getSessionManager to return a manager built from it.
        HibernateUtil.setSessionManagerFactory(new Factory(store("password", true)));
        Assert.assertNotNull(HibernateUtil.getSessionManager());

        final List<String> events = new ArrayList<String>();
        HibernateUtil.addTransactionListener(new TransactionAdapter(true) {
            @Override
            public void transactionCommitted(Transaction tx) {
                events.add("committed");
            }

            @Override
            public void transactionRolledBack(Transaction tx) {
                events.add("rolled back");
            }
        });
        // The listener hears this transaction's commit and then drops out, so the empty
        // transaction after it adds nothing.
        HibernateUtil.runInTransaction((ITransactionRunnable) tx -> HibernateUtil.currentSession().createSQLQuery("select 1").list());
        // interested in the current transaction only: not told of the next ones
        HibernateUtil.runInTransaction((ITransactionRunnable) tx -> { });
        Assert.assertEquals(Arrays.asList("committed"), events);

        HibernateUtil.addTransactionListener(new TransactionAdapter(true) {
            @Override
            public void transactionRolledBack(Transaction tx) {
                events.add("rolled back");
            }
        });
        try {
            // The runnable's exception comes back wrapped in an InvocationTargetException, with
            // the original as its cause.
            HibernateUtil.runInTransaction((ITransactionRunnable) tx -> { throw new IllegalStateException("fails"); });
            Assert.fail();
        } catch (InvocationTargetException ex) {
            Assert.assertEquals("fails", ex.getCause().getMessage());
        }
        // Only the second listener reports the rollback; the first was already removed, so "rolled
        // back" appears once.
        Assert.assertEquals(Arrays.asList("committed", "rolled back"), events);
    }

    /** Needs a display (skipped without one). */
    @Test
    public void testPageReconnectsOnlyWhenAValueChanged() {
        Display display = TestDisplay.get();
        AbstractUIPlugin plugin = Mockito.mock(AbstractUIPlugin.class);
        Mockito.when(plugin.getPreferenceStore()).thenReturn(store("password", true));
        PreferenceSessionManagerFactory factory = Mockito.mock(PreferenceSessionManagerFactory.class);
        Mockito.when(factory.createSessionManager()).thenReturn(Mockito.mock(ISessionManager.class));
        // The mocked factory returns a mock manager, so performOk can create one without touching
        // a database.
        DatabasePreferencePage page = new DatabasePreferencePage(plugin, factory);
        page.init(null);
        Shell shell = new Shell(display);
        try {
            page.createControl(shell);
            // Nothing differs from the stored preferences yet, so no session manager is made.
            page.performOk();
            Mockito.verify(factory, Mockito.never()).createSessionManager();
            TestDisplay.find(shell, Text.class, null).get(1).setText("3307"); // Port
            page.performOk();
            // Changing the port from 3306 to 3307 makes performOk create exactly one session
            // manager.
            Mockito.verify(factory).createSessionManager();
        } finally {
            shell.dispose();
        }
    }
}
