/*
 * Turns the date-format preference into shared SimpleDateFormat instances and forwards changes of
 * that preference to registered IPreferenceChangeListeners. A static block hooks the preference
 * store when the class loads, so the plugin must be available by then. Every lookup goes through a
 * cache keyed by pattern string. formatDate and parseDate lock the cached instance because
 * SimpleDateFormat keeps mutable state.
 */
package org.jalberex.aebersoldlab.tiqam.preferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.tiqam.TiqamPlugin;

public final class PreferencesUtils
{
    /**
     * Maps each pattern string to its SimpleDateFormat; there is one instance per distinct
     * pattern, shared by all callers and never removed.
     */
    private static final Map<Object, Object> cache = new HashMap<Object, Object>();
    private static ListenerList listeners;
    
    static {
        getPreferenceStore().addPropertyChangeListener( new IPropertyChangeListener() {
            public void propertyChange( final PropertyChangeEvent event )
            {
                // With no listeners there is nobody to notify, so the formats are not even built.
                if ( listeners == null || listeners.isEmpty() ) {
                    return;
                }
                
                String prop = event.getProperty();
                if ( GeneralPreferencePage.DATE_FORMAT.equals(prop) ) {
                    DateFormat oldFmt = toDateFormat( (String)event.getOldValue() );
                    DateFormat newFmt = toDateFormat( (String)event.getNewValue() );
                    fireDateFormatChanged( oldFmt, newFmt );
                }
            }
        } );
    }
    
    public static void addPreferenceChangeListener( IPreferenceChangeListener listener )
    {
        if ( listeners == null ) {
            // IDENTITY mode compares listeners with ==, so one instance added twice is kept once,
            // while distinct but equal instances are all kept.
            listeners = new ListenerList( ListenerList.IDENTITY );
        }
        listeners.add(listener);
    }

    public static String formatDate(Date date)
    {
        DateFormat format = getDateFormat();
        synchronized( format ) {
            return format.format( date );
        }
    }

    public static Date parseDate(String date) throws ParseException
    {
        DateFormat format = getDateFormat();
        synchronized( format ) {
            return format.parse( date );
        }
    }

    public static Date parseDate(Text t)
    {
        try {
            // A parse failure is rethrown unchecked, so callers of this overload see no checked
            // ParseException.
            return SwtUtils.getDate( t, getDateFormat() );
        }
        catch( ParseException ex ) {
            throw new RuntimeException( ex );
        }
    }
    
    public static DateFormat getDateFormat()
    {
        return toDateFormat( getPreferenceStore().getString( GeneralPreferencePage.DATE_FORMAT ));
    }

    private static DateFormat toDateFormat( String formatStr )
    {
        DateFormat format = null;
        // Lookup and insertion happen under one lock, so two threads asking for a new pattern end
        // up sharing a single instance.
        synchronized( cache ) {
            format = (DateFormat)cache.get( formatStr );
            if ( format == null ) {
                format = new SimpleDateFormat( formatStr );
                cache.put( formatStr, format );
            }
        }
        return format;
    }

    private static void fireDateFormatChanged( DateFormat oldFormat, DateFormat newFormat )
    {
        // getListeners returns an array snapshot, so adding or removing listeners during dispatch
        // does not disturb this loop.
        Object[] listeners = PreferencesUtils.listeners.getListeners();
        for ( Object l : listeners ) {
            ((IPreferenceChangeListener)l).dateFormatChanged( oldFormat, newFormat );
        }
    }

    private static IPreferenceStore getPreferenceStore()
    {
        return TiqamPlugin.getDefault().getPreferenceStore();
    }
    
    private PreferencesUtils()
    {        
    }
}
