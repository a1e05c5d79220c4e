/*
 * Callback taking a modification and the name of its changed property.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

interface IModificationChangeListener {
    void modificationChanged(Modification modification, String propertyName);
}
