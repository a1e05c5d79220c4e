package org.jalberex.aebersoldlab.tiqam.db;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.rcp.preferences.AbstractPreferencesSessionManagerFactory;
import org.jalberex.aebersoldlab.tiqam.Activator;

/**
 * Creates session managers for the Tiqam application based on preferences.
 */
public class PreferencesSessionManagerFactory extends AbstractPreferencesSessionManagerFactory {

    /**
     * Singleton instance.
     */
    public static final PreferencesSessionManagerFactory INSTANCE =
            new PreferencesSessionManagerFactory();

    /**
     * A convenience method for creating a session manager using the {@link #INSTANCE} instance.
     */
    public static ISessionManager create() {
        return INSTANCE.createSessionManager();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractUIPlugin getPlugin() {
        return Activator.getDefault();
    }
}
