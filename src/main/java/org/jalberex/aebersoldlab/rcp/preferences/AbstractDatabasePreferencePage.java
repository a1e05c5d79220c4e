/*
 * Lets a subclass supply the plug-in and the session manager factory by overriding the two
 * getters; the constructor passes null for both to the superclass. The factory type is narrowed to
 * AbstractPreferencesSessionManagerFactory.
 */
package org.jalberex.aebersoldlab.rcp.preferences;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.jalberex.aebersoldlab.rcp.db.preferences.DatabasePreferencePage;

/**
 * {@link DatabasePreferencePage} whose plug-in and factory come from a subclass.
 */
public abstract class AbstractDatabasePreferencePage extends DatabasePreferencePage {

    public AbstractDatabasePreferencePage() {
        super(null, null);
    }

    @Override
    protected abstract AbstractUIPlugin getPlugin();

    @Override
    protected abstract AbstractPreferencesSessionManagerFactory getPreferenceSessionManagerFactory();
}
