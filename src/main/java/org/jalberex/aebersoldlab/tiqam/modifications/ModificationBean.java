/*
 * Persistent, editable form of a Modification whose target is an amino acid or a peptide terminus,
 * adding a Long id and a soft-delete flag. Its setters write straight into the superclass fields,
 * so the table form and Hibernate can fill a bean field by field. isValid reports whether name,
 * monoisotopic mass and target are all set.
 */
package org.jalberex.aebersoldlab.tiqam.modifications;

import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.core.chem.IModifiable;
import org.jalberex.aebersoldlab.core.chem.Modification;
import org.jalberex.aebersoldlab.core.chem.PeptideTerminus;
import org.jalberex.aebersoldlab.core.db.IEntity;

public class ModificationBean extends Modification<IModifiable> implements IEntity<Long> {

    /**
     * Display label used for every amino acid target. TARGET_NAMES lists it first, followed by the
     * N and C terminus labels, and the dialog fills its target combo from that array.
     */
    public static final String AMINO_ACID = "Amino Acid";

    /** Values to display to represent each of the possible modification targets. */
    public static final String[] TARGET_NAMES = new String[] { AMINO_ACID, PeptideTerminus.N.toString(), PeptideTerminus.C.toString() };

    private Long id;
    private Boolean deleted;

    public ModificationBean() {
        super();
    }

    public ModificationBean(String name, IModifiable target, float massDelta, boolean modifiesLastInstanceOnly) {
        super( name, target, massDelta, modifiesLastInstanceOnly );
    }

    public ModificationBean(String name, IModifiable target, float monoisotopicMassDelta, float averageMassDelta, boolean modifiesLastInstanceOnly) {
        super( name, target, monoisotopicMassDelta, averageMassDelta, modifiesLastInstanceOnly );
    }

    /**
     * Copies name, target, both mass deltas and the last-occurrence flag from any Modification; id
     * and deleted stay null.
     */
    ModificationBean( Modification<IModifiable> mod ) {
        super( mod.getName(), mod.getTarget(), mod.getMonoisotopicMassDelta(), mod.getAverageMassDelta(), mod.isModifiesLastOccurrenceOnly() );
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId( Long id ) {
        this.id = id;
    }

    /**
     * A null flag, as on a new bean, reads as FALSE.
     */
    public Boolean isDeleted() {
        return deleted == null ? Boolean.FALSE : deleted;
    }

    public void setDeleted( Boolean deleted ) {
        this.deleted = deleted;
    }

    public void setName(String name) {
        super.name = name;
    }

    /**
     * Sets the monoisotopic and average deltas to the same value; reset passes null to clear both.
     */
    public void setMassModification(Float massModification) {
        super.monoisotopicMassDelta = massModification;
        super.averageMassDelta = massModification;
    }

    public void setMonoisotopicMassDelta( Float delta ) {
        super.monoisotopicMassDelta = delta;
    }

    public void setAverageMassDelta( Float delta ) {
        super.averageMassDelta = delta;
    }

    public void setTarget(IModifiable target ) {
        super.target = target;
    }

    public void setModifiesLastOccurrenceOnly( boolean modifiesLastOccurrenceOnly ) {
        super.modifiesLastOccurrenceOnly = modifiesLastOccurrenceOnly;
    }

    public String getTargetName() {
        // A bean without a target also reports AMINO_ACID, so a new row shows the default target
        // label.
        return getTarget() == null || isAminoAcidModification() ? AMINO_ACID : getTarget().toString();
    }

    /**
     * Requires a non-null target; the target builds the qualified name from the modification name.
     */
    public String getFullyQualifiedName() {
        return getTarget().getFullyQualifiedName(getName());
    }
    
    public boolean isTerminalModification() {
        if ( getTarget() != null && getTarget() instanceof PeptideTerminus ) {
            return true;
        }
        return false;
    }

    public boolean isAminoAcidModification() {
        if ( getTarget() != null && getTarget() instanceof AminoAcid ) {
            return true;
        }
        return false;
    }

    public AminoAcid getAminoAcid() {
        return isAminoAcidModification() ? (AminoAcid)getTarget() : null;
    }

    /**
     * The average mass delta is not checked; the mass column sets it together with the
     * monoisotopic delta.
     */
    public boolean isValid() {
        if ( getName() == null || getMonoisotopicMassDelta() == null || getTarget() == null ) {
            return false;
        }
        return true;
    }

    public void reset() {
        setName( null );
        setTarget( null );
        setMassModification( null );
    }
}
