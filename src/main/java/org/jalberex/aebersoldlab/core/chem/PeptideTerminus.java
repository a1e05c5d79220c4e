/*
 * Enum of the two peptide ends as modification targets; each reports zero average and monoisotopic
 * mass, so a terminus adds no mass of its own.
 */
package org.jalberex.aebersoldlab.core.chem;

/**
 * <p>Represents a peptide terminus.</p>
 * @see Modification
 */
public enum PeptideTerminus implements IModifiable {

    /** N-terminus. */
    N,

    /** C-terminus. */
    C;

    public static PeptideTerminus valueOfDisplayName(String displayName) {
        if (displayName == null) throw new NullPointerException("displayName is null");
        if (displayName.trim().length() == 0) throw new IllegalArgumentException("displayName is empty string");
        // Only the first character is used, so "N-term" resolves to N; " N" passes the trim check
        // but valueOf(" ") throws IllegalArgumentException.
        return valueOf(String.valueOf(displayName.charAt(0)));
    }

    public float getAverageMass() { return 0.0f; }

    public float getMonoisotopicMass() { return 0.0f; }

    public String getFullyQualifiedName(String modificationName) {
        // For example, "iTRAQ" on N gives "iTRAQ_NTERM".
        return modificationName + "_" + name() + "TERM";
    }

    public String toString() { return name() + " Terminus"; }
}
