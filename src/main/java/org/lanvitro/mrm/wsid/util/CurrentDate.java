/*
 * Builds today's date as an eight-digit yyyyMMdd string from a GregorianCalendar in the default
 * time zone.
 */
package org.lanvitro.mrm.wsid.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CurrentDate {

    public static String getFormattedDate(){
        Calendar calendar;
        calendar = new GregorianCalendar();
        StringBuffer dateTime = new StringBuffer(Integer.toString(calendar.get(Calendar.YEAR)));
        // Calendar.MONTH counts from zero, so one is added to get calendar months 1 to 12.
        int mo = calendar.get(Calendar.MONTH)+1;
        if (mo < 10) {
            // Pads to two digits, so the third month becomes "03" rather than "3".
            dateTime.append("0");
        }
        dateTime.append(Integer.toString(mo));
        int dy = calendar.get(Calendar.DAY_OF_MONTH);
        if (dy < 10) {
            // Pads the day the same way, so the fifth becomes "05".
            dateTime.append("0");
        }
        dateTime.append(Integer.toString(dy));
        return dateTime.toString();
    }

}
