/*
 * Hands the shared database preference page this plug-in's Activator and its singleton session
 * manager factory, so the page works against this plug-in's own preferences and sessions.
 */
package org.jalberex.aebersoldlab.proteinDigestor.preferences;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.jalberex.aebersoldlab.rcp.preferences.AbstractDatabasePreferencePage;
import org.jalberex.aebersoldlab.rcp.preferences.AbstractPreferencesSessionManagerFactory;

import proteinDigestor.Activator;

public class DatabasePreferencePage extends AbstractDatabasePreferencePage {

	@Override
	protected AbstractUIPlugin getPlugin() {
		return Activator.getDefault();
	}
	
	@Override
	protected AbstractPreferencesSessionManagerFactory getPreferenceSessionManagerFactory() {
		return PreferencesSessionManagerFactory.INSTANCE;
	}

}
