/*
 * Receives the previous and new date format when that preference changes.
 */
package org.jalberex.aebersoldlab.tiqam.preferences;

import java.text.DateFormat;

public interface IPreferenceChangeListener
{
    public void dateFormatChanged( DateFormat oldValue, DateFormat newValue );
}
