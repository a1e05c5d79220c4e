/*
 * Supplies default values for the date format and the database connection settings in the plugin's
 * preference store; values the user has stored take precedence over these defaults.
 */
package org.jalberex.aebersoldlab.tiqam.preferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.jalberex.aebersoldlab.core.db.Engine;
import org.jalberex.aebersoldlab.tiqam.TiqamPlugin;

//--- Begin [PreferenceInitializer.java] ------------------------------------
public class PreferenceInitializer extends AbstractPreferenceInitializer
{
	//--- Methods [PUBLIC] -----------------------------------------------
    public void initializeDefaultPreferences()
    {
        IPreferenceStore s = TiqamPlugin.getDefault().getPreferenceStore(); 
        // The default pattern is the default locale's standard date style; the cast expects
        // getDateInstance to return a SimpleDateFormat, as it does on the standard JDK.
        s.setDefault( GeneralPreferencePage.DATE_FORMAT, 
            ((SimpleDateFormat)DateFormat.getDateInstance()).toPattern() );
        
        // Database keys are literal strings here, so readers must use the same spelling; the
        // engine is stored by its enum constant name.
        s.setDefault( "database.engine", Engine.MYSQL5.name() );
        s.setDefault( "database.host", "localhost" );
        s.setDefault( "database.port", 3306);
        s.setDefault( "database.catalog", "tiqam" );
        s.setDefault( "database.username", "tiqam" );
        s.setDefault( "database.password", "password" );
        s.setDefault( "database.autoinit", true );        
    }
}
//--- End [PreferenceInitializer.java] --------------------------------------
