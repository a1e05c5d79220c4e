/*
 * A named mass change applied to a target such as an amino acid or a peptide terminus, with
 * separate monoisotopic and average deltas and a flag for modifying only the last occurrence.
 * Masses are the target's mass plus the delta. Identity for BasePojo comes from the five stored
 * fields.
 */
package org.jalberex.aebersoldlab.core.chem;

import org.jalberex.aebersoldlab.core.util.BasePojo;

public class Modification<T extends IModifiable>
        extends BasePojo
        implements IPeptideSequenceMember
{
    protected String name;
    protected T target;
    /**
     * Boxed, so the no-argument constructor leaves it null; the mass getters unbox it and would
     * throw NullPointerException in that state.
     */
    protected Float monoisotopicMassDelta;
    protected Float averageMassDelta;
    protected boolean modifiesLastOccurrenceOnly;

    public Modification() {}

    /**
     * Uses the same delta for both monoisotopic and average mass.
     */
    public Modification(String name, T target, float massDelta, boolean modifiesLastOccurrenceOnly)
    {
        this(name, target, massDelta, massDelta, modifiesLastOccurrenceOnly);
    }

    public Modification(String name, T target, float monoisotopicMassDelta, float averageMassDelta, boolean modifiesLastOccurrenceOnly)
    {
        this.name = name;
        this.target = target;
        this.monoisotopicMassDelta = monoisotopicMassDelta;
        this.averageMassDelta = averageMassDelta;
        this.modifiesLastOccurrenceOnly = modifiesLastOccurrenceOnly;
    }

    public String getName() { return name; }

    public T getTarget()
    {
        return target;
    }

    public Float getMonoisotopicMassDelta()
    {
        return monoisotopicMassDelta;
    }

    public Float getAverageMassDelta()
    {
        return averageMassDelta;
    }

    public boolean isModifiesLastOccurrenceOnly()
    {
        return modifiesLastOccurrenceOnly;
    }

    public boolean isModification()
    {
        return true;
    }

    public boolean isTerminal()
    {
        return getTarget() instanceof PeptideTerminus;
    }

    public float getAverageMass()
    {
        return getTarget().getAverageMass() + getAverageMassDelta();
    }

    public float getMonoisotopicMass()
    {
        // Example: target M (131.04048) with delta 15.99491 gives 147.03539.
        return getTarget().getMonoisotopicMass() + getMonoisotopicMassDelta();
    }

    public boolean isTerminalModification()
    {
        // instanceof is already false for a null target, so the null test only makes the intent
        // explicit.
        if ( getTarget() != null && (getTarget() instanceof PeptideTerminus) ) { return true; }
        return false;
    }

    public boolean isAminoAcidModification()
    {
        if ( getTarget() != null && (getTarget() instanceof AminoAcid) ) { return true; }
        return false;
    }

    public AminoAcid getAminoAcid()
    {
        // Null for terminal modifications and for a modification without a target.
        return isAminoAcidModification() ? (AminoAcid) getTarget() : null;
    }

    /**
     * Delegates to the target, so an AminoAcid target M with name "Ox" yields "Ox_M".
     */
    public String getFullyQualifiedName() { return getTarget().getFullyQualifiedName(getName()); }

    protected Object[] getIdentityPropertyValues() {
        // The order is fixed, and every field that defines the modification takes part.
        return new Object[] { getName(), getTarget(), getMonoisotopicMassDelta(),
                getAverageMassDelta(), isModifiesLastOccurrenceOnly() };
    }

    protected boolean isTypeCompatible(Object value)
    {
        // Accepts any Modification or subclass; isInstance is false for null.
        return Modification.class.isInstance(value);
    }


}
