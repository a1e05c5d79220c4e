/*
 * Supplies the inherited database preference page with the Tiqam plug-in and its preference-backed
 * session manager factory; the superclass does all the page work.
 */
package org.jalberex.aebersoldlab.tiqam.db;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.jalberex.aebersoldlab.rcp.preferences.AbstractDatabasePreferencePage;
import org.jalberex.aebersoldlab.rcp.preferences.AbstractPreferencesSessionManagerFactory;
import org.jalberex.aebersoldlab.tiqam.Activator;

/**
 * Database connection preference page for the Tiqam application.
 */
public class DatabasePreferencePage extends AbstractDatabasePreferencePage {

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractUIPlugin getPlugin() {
        return Activator.getDefault();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractPreferencesSessionManagerFactory getPreferenceSessionManagerFactory() {
        // Hands out the shared singleton, so this page and every other user of INSTANCE work
        // through the same factory object.
        return PreferencesSessionManagerFactory.INSTANCE;
    }
}
