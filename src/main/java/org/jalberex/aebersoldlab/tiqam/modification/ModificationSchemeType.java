/*
 * The two halves of a scheme set; their ordinals key ModificationSchemeSet's map.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

public enum ModificationSchemeType {
    LIGHT,
    HEAVY
}
