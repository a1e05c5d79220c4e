/*
 * Holds one fragment ion cut from a parent peptide: its ion type (series plus charge), its
 * position number, and masses supplied by PeptideSequence.fragment. The m/z value is derived once
 * at construction, and the text label is built lazily through the ion type.
 */
package org.jalberex.aebersoldlab.core.chem;

public class PeptideFragment implements IParticle {
    private final PeptideSequence parentPeptideSequence;
    private final PeptideFragmentIonType ionType;
    private final int ionNumber;
    private final float monoisotopicMass;
    private final float averageMass;
    private final float mz;
    /**
     * Null until the first getLabel call, which builds and caches it.
     */
    private transient String label;

    PeptideFragment(PeptideSequence parentPeptideSequence, PeptideFragmentIonType ionType, int ionNumber, float monoisotopicMass, float averageMass) {
        this.parentPeptideSequence = parentPeptideSequence;
        this.ionType = ionType;
        this.ionNumber = ionNumber;
        this.monoisotopicMass = monoisotopicMass;
        this.averageMass = averageMass;
        // Float division by the charge: at charge 2 a mass of 1000 gives 500, and charge 0 gives
        // infinity or NaN instead of an exception.
        this.mz = monoisotopicMass / ionType.getChargeState();
    }

    public PeptideSequence getParentPeptideSequence() {
        return this.parentPeptideSequence;
    }

    public PeptideFragmentIonType getIonType() {
        return this.ionType;
    }

    public int getIonNumber() {
        return this.ionNumber;
    }

    public String getLabel() {
        if (this.label == null) {
            this.label = getIonType().getLabel(getIonNumber());
        }
        return this.label;
    }

    public float getAverageMass() {
        return this.averageMass;
    }

    public float getMonoisotopicMass() {
        return this.monoisotopicMass;
    }

    public float getMz() {
        return this.mz;
    }
}
