/*
 * Fills a SessionManagerImpl with the engine, host, port, catalog and credentials read from a
 * preference store, for the session-creation flow in AbstractSessionManagerFactory. The key
 * constants are shared with DatabasePreferencePage, which writes the values this class reads.
 */
package org.jalberex.aebersoldlab.rcp.db.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.jalberex.aebersoldlab.core.db.AbstractSessionManagerFactory;
import org.jalberex.aebersoldlab.core.db.Engine;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.SessionManagerImpl;

/**
 * Session manager factory reading the database settings from a preference store; subclasses
 * name the mappings file.
 */
public abstract class PreferenceSessionManagerFactory extends AbstractSessionManagerFactory {
    public static final String ENGINE = "database.engine";
    public static final String HOST = "database.host";
    public static final String PORT = "database.port";
    public static final String CATALOG = "database.catalog";
    public static final String USERNAME = "database.username";
    public static final String PASSWORD = "database.password";
    public static final String AUTOINIT = "database.autoinit";

    private final IPreferenceStore store;

    public PreferenceSessionManagerFactory(IPreferenceStore store) {
        this.store = store;
        // Reads the store through getPreferenceStore so that a subclass override is honored. With
        // a null store, the auto-connect flag is left unchanged.
        IPreferenceStore s = getPreferenceStore();
        if (s != null) {
            HibernateUtil.setAutoInit(s.getBoolean(AUTOINIT));
        }
    }

    protected IPreferenceStore getPreferenceStore() {
        return store;
    }

    @Override
    protected void configureSessionManager(SessionManagerImpl sm) {
        IPreferenceStore s = getPreferenceStore();
        sm.setEngine(Engine.valueOf(s.getString(ENGINE)));
        sm.setHost(s.getString(HOST));
        // getInt gives 0 for a port that was never set and has no default.
        sm.setPort(s.getInt(PORT));
        sm.setCatalog(s.getString(CATALOG));
        sm.setUsername(s.getString(USERNAME));
        sm.setPassword(s.getString(PASSWORD));
    }
}
