/*
 * Singleton factory for session managers built from this plug-in's database preferences. The
 * inherited createSessionManager works from the plug-in that getPlugin returns, and create() is a
 * static shortcut through INSTANCE.
 */
package org.jalberex.aebersoldlab.proteinDigestor.preferences;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.rcp.preferences.AbstractPreferencesSessionManagerFactory;

import proteinDigestor.Activator;

public class PreferencesSessionManagerFactory extends AbstractPreferencesSessionManagerFactory {
	
	public static final PreferencesSessionManagerFactory INSTANCE = new PreferencesSessionManagerFactory();
	
	public static ISessionManager create() {
		return INSTANCE.createSessionManager();
	}
	
	@Override
	protected AbstractUIPlugin getPlugin() {
		return Activator.getDefault();
	}
}
