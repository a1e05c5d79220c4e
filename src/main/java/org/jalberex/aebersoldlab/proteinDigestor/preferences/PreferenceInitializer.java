/*
 * Registers fallback values for the database connection keys in the Activator's preference store.
 * setDefault only fills the default layer, so a value the user has stored takes precedence over
 * these.
 */
package org.jalberex.aebersoldlab.proteinDigestor.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.jalberex.aebersoldlab.core.db.Engine;

import proteinDigestor.Activator;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// The engine is stored as the enum constant's name, so it can be turned back into an
		// Engine with valueOf.
		store.setDefault("database.engine", Engine.MYSQL5.name());
		store.setDefault("database.host", "localhost");
		store.setDefault("database.port", 3306);
		store.setDefault("database.catalog", "trans");
		store.setDefault("database.username", "m");
		store.setDefault("database.password", "mmm");
		store.setDefault("database.autoinit", true);
	}

}
