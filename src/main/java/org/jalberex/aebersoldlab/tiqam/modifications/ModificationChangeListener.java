/*
 * Package-private callback carrying a changed modification bean and a name.
 */
package org.jalberex.aebersoldlab.tiqam.modifications;

interface ModificationChangeListener {
    void modificationChanged( ModificationBean mod, String name );
}
