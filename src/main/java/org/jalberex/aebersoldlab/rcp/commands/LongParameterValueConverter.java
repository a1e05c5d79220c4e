/*
 * Turns command parameter strings into Long objects and back, with null passing through unchanged
 * both ways.
 */
package org.jalberex.aebersoldlab.rcp.commands;

import org.eclipse.core.commands.AbstractParameterValueConverter;
import org.eclipse.core.commands.ParameterValueConversionException;

/**
 * Converts Long values to/from command string representations.
 */
public class LongParameterValueConverter extends AbstractParameterValueConverter {
    public static final String ID = "org.jalberex.aebersoldlab.rcp.commands.longConverter";


    public LongParameterValueConverter() {
        super();
    }


    public Object convertToObject(String parameterValue)
        throws ParameterValueConversionException {
        if (parameterValue == null) {
            return null;
        } else {
            try {
                // Parses decimal text, so "42" becomes 42L, while "4.2", empty text or values
                // beyond the long range throw NumberFormatException, rewrapped as the converter's
                // checked exception.
                return new Long(parameterValue);
            } catch (NumberFormatException ex) {
                throw new ParameterValueConversionException(
                    "Error converting " + parameterValue + " to Long", ex);
            }
        }
    }

    public String convertToString(Object parameterValue)
        throws ParameterValueConversionException {
        // Any object's toString is accepted, so a Long 42 yields "42", which convertToObject reads
        // back.
        return (parameterValue == null ? null : parameterValue.toString());
    }
}
