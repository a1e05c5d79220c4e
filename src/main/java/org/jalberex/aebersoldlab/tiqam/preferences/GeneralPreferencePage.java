/*
 * Provides the preference page where the user picks the application's date format. The page reads
 * and writes the plugin's preference store. Each combo entry pairs a sample of the current date,
 * rendered in one of the fixed patterns, with the pattern string itself. The user therefore
 * chooses by appearance, while the store keeps the pattern that PreferencesUtils later turns into
 * a DateFormat.
 */
package org.jalberex.aebersoldlab.tiqam.preferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.jalberex.aebersoldlab.tiqam.TiqamPlugin;

//--- Begin [GeneralPreferencePage.java] ------------------------------------------
public class GeneralPreferencePage extends FieldEditorPreferencePage
    implements IWorkbenchPreferencePage
{
	//--- Static Fields [PUBLIC] ---------------------------------------------
	public static final String ID = "org.jalberex.aebersoldlab.tiqam.preferences.general"; //$NON-NLS-1$
	/**
	 * Preference key under which the chosen SimpleDateFormat pattern string is stored;
	 * PreferenceInitializer and PreferencesUtils use the same key to set its default and to read
	 * it.
	 */
	public static final String DATE_FORMAT = "general.dateFormat"; //$NON-NLS-1$
	
	//--- Static Fields [PRIVATE] --------------------------------------------
    private static final String[] FORMATS = {
        "yyyy/MM/dd", //$NON-NLS-1$ 
        "yyyy/MMM/dd", //$NON-NLS-1$
        "dd/MM/yyyy", //$NON-NLS-1$
        "dd/MMM/yyyy", //$NON-NLS-1$
        "MM/dd/yyyy", //$NON-NLS-1$
        "MMM/dd/yyyy", //$NON-NLS-1$
        "MMMM dd, yyyy", //$NON-NLS-1$
        "MMM dd yyyy" //$NON-NLS-1$
    };	
	
	//--- Instance Fields [PRIVATE] ------------------------------------------
    private ComboFieldEditor date;

	//--- Constructors -------------------------------------------------------
    public GeneralPreferencePage()
    {
        // GRID lays out each field editor's label and control in aligned columns.
        super( GRID );
        setPreferenceStore( TiqamPlugin.getDefault().getPreferenceStore() );
        setDescription( "General appliation preferences" );
    }

	//--- Methods [PROTECTED] ------------------------------------------------
    protected void createFieldEditors()
    {
        date = new ComboFieldEditor(
        	DATE_FORMAT,             
        	"&Date Format:",
        	buildDateFormatArray(),
        	getFieldEditorParent() );
        addField( date );
    }
    
    /**
     * Builds the rows that ComboFieldEditor expects, each as {label, value}. The label is today's
     * date formatted with the pattern in the default locale, and the value is the pattern itself,
     * kept in FORMATS order.
     */
    private String[][] buildDateFormatArray()
    {
        Date today = new Date();
        String[][] dateFormatArray = new String[FORMATS.length][2];
        for ( int i = 0; i < FORMATS.length; i++ ) {
            String format = FORMATS[i];
            dateFormatArray[i][0] = new SimpleDateFormat( format ).format( today );
            dateFormatArray[i][1] = format;
        }
        return dateFormatArray;
    }
    
	//--- Methods [INTERFACE IWorkbenchPreferencePage] -----------------------
    public void init( IWorkbench workbench )
    {
    }
}
//--- End [GeneralPreferencePage.java] --------------------------------------------
