/*
 * Database preference page bound to the Tiqam plug-in and its session manager factory through the
 * superclass constructor.
 */
package org.jalberex.aebersoldlab.tiqam.db;

import org.jalberex.aebersoldlab.rcp.db.preferences.DatabasePreferencePage;
import org.jalberex.aebersoldlab.tiqam.TiqamPlugin;

/**
 * Database connection preference page for the Tiqam application.
 */
public class TiqamDatabasePreferencePage extends DatabasePreferencePage {
    public static final String ID = "org.jalberex.aebersoldlab.tiqam.preferences.database";

    public TiqamDatabasePreferencePage() {
        // Both arguments are shared singletons, so every page instance uses the same plug-in and
        // factory.
        super(TiqamPlugin.getDefault(), TiqamPreferenceSessionManagerFactory.INSTANCE);
    }
}
