/*
 * Empty IPreferenceChangeListener, so subclasses override only the callbacks they need.
 */
package org.jalberex.aebersoldlab.tiqam.preferences;

import java.text.DateFormat;

public class PreferenceChangeAdapter
    implements IPreferenceChangeListener
{
    public void dateFormatChanged( DateFormat oldValue, DateFormat newValue )
    {
    }
}
