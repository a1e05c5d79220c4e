/*
 * Singleton Messages subclass bound to the org.jalberex.aebersoldlab.tiqam.messages resource
 * bundle; the instance is created eagerly when the class loads, and the private constructor keeps
 * it the only one.
 */
package org.jalberex.aebersoldlab.tiqam;

import org.jalberex.aebersoldlab.core.util.Messages;

/**
 * Provides a convenience method for retrieving strings from a properties file.
 * See the {@link Messages} class documentation for implementation details.
 */
public class TiqamMessages extends Messages {
    private static final String BUNDLE_NAME =
        "org.jalberex.aebersoldlab.tiqam.messages";

    private static final TiqamMessages instance = new TiqamMessages();

    /**
     * Return the single instance
     */
    public static TiqamMessages getInstance() {
        return instance;
    }

    /**
     * Constructs the sole instance.
     */
    private TiqamMessages() {
        super(BUNDLE_NAME);
    }
}
