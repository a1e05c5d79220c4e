/*
 * Minimal wizard context that only wraps the Consumer holding the objects collected from the
 * wizard pages. It suits handlers that read those objects and need nothing else.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import org.jalberex.aebersoldlab.core.autowire.Consumer;

public class DefaultWizardContext implements IWizardContext {

    // ----------------------------
    // instance variables
    // ----------------------------

    private Consumer contextObjects;

    // ----------------------------
    // constructors
    // ----------------------------

    public DefaultWizardContext(Consumer contextObjects) {
        // Stored as given, so handlers see the same Consumer the wizard passed in.
        this.contextObjects = contextObjects;
    }

    // ----------------------------
    // public methods
    // ----------------------------

    @Override
    public Consumer getContextObjects() {
        return this.contextObjects;
    }

}
