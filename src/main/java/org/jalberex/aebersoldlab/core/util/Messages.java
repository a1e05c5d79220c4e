package org.jalberex.aebersoldlab.core.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base class for retrieving strings from a resource bundle. Subclasses name the bundle;
 * it is loaded through the subclass's class loader, so it may live in the subclass's plug-in.
 * A missing key gives <code>!key!</code> instead of an exception.
 */
public abstract class Messages {
    private final ResourceBundle bundle;

    /**
     * @param bundleName The base name of the resource bundle
     */
    protected Messages(String bundleName) {
        bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), getClass().getClassLoader());
    }

    /**
     * Returns the string for the key, formatted with the arguments if any are given.
     *
     * @param key The key
     * @param args The {@link MessageFormat} arguments
     * @return The string, or <code>!key!</code> when the key is missing
     */
    public String format(String key, Object... args) {
        String s;
        try {
            s = bundle.getString(key);
        } catch (MissingResourceException ex) {
            return '!' + key + '!';
        }
        return args == null || args.length == 0 ? s : MessageFormat.format(s, args);
    }
}
