package org.jalberex.aebersoldlab.tiqam.db;

import java.net.URL;

import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.core.db.SessionManagerImpl;
import org.jalberex.aebersoldlab.rcp.db.preferences.PreferenceSessionManagerFactory;
import org.jalberex.aebersoldlab.tiqam.TiqamPlugin;

/**
 * A session manager factory for the Tiqam application.
 */
public class TiqamPreferenceSessionManagerFactory extends PreferenceSessionManagerFactory {

    /**
     * Name of the file containing Hibernate mappings for all object classes in the Tiqam application.
     * The file is expected in the <code>classpath</code> root.
     */
    public static final String MAPPINGS_FILE = "hibernate-mappings.cfg.xml";

    /**
     * An instance of this session manager factory can be obtained by this constant.
     */
    public final static TiqamPreferenceSessionManagerFactory INSTANCE = new TiqamPreferenceSessionManagerFactory();

    /**
     * A convenience method to obtain a session manager instance via the {@link #INSTANCE} constant.
     */
    public static ISessionManager create() {
        return INSTANCE.createSessionManager();
    }

    /**
     * Constructs the session manager factory.  Use {@link #INSTANCE} variable to obtain
     * an instance of the factory, or call {@link #create()} to obtain a session manager.
     */
    public TiqamPreferenceSessionManagerFactory() {
        super(TiqamPlugin.getDefault().getPreferenceStore());
    }

    /**
     * {@inheritDoc}
     * With <code>database.autoinit</code> the schema is also brought up to the mappings on connect, so
     * an empty catalog gets its tables.
     */
    @Override
    protected void configureSessionManager(final SessionManagerImpl sessionManager) {
        super.configureSessionManager(sessionManager);
        sessionManager.setAutoUpdateSchema(getPreferenceStore().getBoolean(AUTOINIT));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public URL getMappingsFile() {
        // Locate mappings file
        final URL url = Thread.currentThread().getContextClassLoader()
                .getResource(MAPPINGS_FILE);
        if (url == null) {
            throw new RuntimeException("Could not resolve mappings file: "
                    + MAPPINGS_FILE);
        }
        return url;
    }
}
