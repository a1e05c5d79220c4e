/*
 * Opens a DatabaseDependantDialog against a session manager built from preferences for the local
 * catalog, queues a save and presses OK. It then checks that the failed save skipped afterCommit
 * and left the dialog open. The session manager sits in HibernateUtil's static state, which the
 * @After method clears.
 */
package org.jalberex.aebersoldlab.rcp.db;

import java.net.URL;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jalberex.aebersoldlab.core.db.Engine;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.rcp.Activator;
import org.jalberex.aebersoldlab.rcp.db.preferences.PreferenceSessionManagerFactory;
import org.jalberex.aebersoldlab.rcp.widgets.TestDisplay;
import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

/** Needs a display (e.g. xvfb-run; skipped without one) and the local MariaDB catalog tiqam. */
public class DatabaseDependantDialogTest {

    /**
     * Records whether afterCommit ran, which the test reads after okPressed.
     */
    private static class Dialog extends DatabaseDependantDialog {
        boolean afterCommit;

        Dialog(Shell shell) {
            super(shell);
        }

        @Override
        protected void afterCommit() {
            afterCommit = true;
        }
    }

    @After
    public void disconnect() {
        // Clears the static session manager so later tests do not reuse this connection.
        HibernateUtil.setSessionManager(null);
    }

    @Test
    public void testFailedSaveKeepsDialogOpen() {
        Display display = TestDisplay.get();
        PreferenceStore store = new PreferenceStore();
        store.setValue("database.engine", Engine.MYSQL5.name());
        store.setValue("database.host", "localhost");
        store.setValue("database.catalog", "tiqam");
        store.setValue("database.username", "tiqam");
        store.setValue("database.password", "password");
        PreferenceSessionManagerFactory factory = new PreferenceSessionManagerFactory(store) {
            // Loads no-mappings.cfg.xml from beside the factory class as the mapping
            // configuration.
            public URL getMappingsFile() {
                return PreferenceSessionManagerFactory.class.getResource("no-mappings.cfg.xml");
            }
        };
        HibernateUtil.setSessionManager(factory.createSessionManager());
        HibernateUtil.getSessionManager().init();
        new Activator();
        ErrorDialog.AUTOMATED_MODE = true;

        Shell shell = new Shell(display);
        try {
            Dialog dialog = new Dialog(shell);
            // create builds the shell and controls without opening the dialog, so okPressed runs
            // without a blocking event loop.
            dialog.create();
            // no DAO is registered outside the workbench, so the save fails
            dialog.saveOrUpdate(new IEntity<Long>() {
                public Long getId() { return 1L; }
                public void setId(Long id) { }
            });
            dialog.okPressed();
            Assert.assertFalse(dialog.afterCommit);
            // JFace clears a window's shell when it closes, so a non-null shell shows the dialog
            // stayed open.
            Assert.assertNotNull(dialog.getShell());
        } finally {
            shell.dispose();
        }
    }
}
