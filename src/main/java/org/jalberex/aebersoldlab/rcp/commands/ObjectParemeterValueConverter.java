package org.jalberex.aebersoldlab.rcp.commands;

import org.eclipse.core.commands.AbstractParameterValueConverter;
import org.eclipse.core.commands.ParameterValueConversionException;

/**
 * Can convert a parameter to an object based upon raw class constructor.
 */
public class ObjectParemeterValueConverter extends AbstractParameterValueConverter {
    /**
     * Instantiate an object based upon the parameter value, which should be full class name.
     *
     * @param parameterValue
     * @return
     * @throws ParameterValueConversionException
     */
    public Object convertToObject(String parameterValue)
        throws ParameterValueConversionException {
        if (parameterValue == null) {
            return null;
        } else {
            try {
                Class<?> c = Class.forName(parameterValue);

                return c.newInstance();
            } catch (Exception ex) {
                throw new ParameterValueConversionException("Error instantiating class " + parameterValue,
                    ex);
            }
        }
    }


    public String convertToString(Object parameterValue) {
        return (parameterValue == null ? null : parameterValue.getClass().getName());
    }
}
