/*
 * Session manager factory whose preference store and mappings file both come from the plug-in that
 * a subclass returns from getPlugin. The store is looked up on each call, and the mappings file is
 * resolved at the root of that plug-in's bundle.
 */
package org.jalberex.aebersoldlab.rcp.preferences;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.jalberex.aebersoldlab.rcp.db.preferences.PreferenceSessionManagerFactory;

/**
 * {@link PreferenceSessionManagerFactory} taking the store and the mappings file
 * (<code>hibernate-mappings.cfg.xml</code>) from a plug-in.
 */
public abstract class AbstractPreferencesSessionManagerFactory extends PreferenceSessionManagerFactory {
    public static final String MAPPINGS_FILE = "hibernate-mappings.cfg.xml";

    protected AbstractPreferencesSessionManagerFactory() {
        super(null);
    }

    protected abstract AbstractUIPlugin getPlugin();

    @Override
    protected IPreferenceStore getPreferenceStore() {
        AbstractUIPlugin plugin = getPlugin();
        // A null plug-in gives a null store instead of an exception.
        return plugin == null ? null : plugin.getPreferenceStore();
    }

    public URL getMappingsFile() {
        // Unlike getPreferenceStore, this calls getPlugin without a null check, so it needs a
        // plug-in to be present.
        URL url = FileLocator.find(getPlugin().getBundle(), new Path(MAPPINGS_FILE), null);
        if (url == null) {
            // Throws a RuntimeException instead of returning null when the bundle lacks the
            // mappings file.
            throw new RuntimeException("Could not resolve mappings file: " + MAPPINGS_FILE);
        }
        return url;
    }
}
