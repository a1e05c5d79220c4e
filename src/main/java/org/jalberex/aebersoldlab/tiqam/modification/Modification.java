/*
 * Persistent form of the core chemistry modification, adding a database id, an update time and a
 * soft-delete flag. Its setters write the inherited fields directly, so Hibernate, the XML loader
 * in ModificationManager and editors can fill an instance in steps. isValid states which fields a
 * usable modification needs, and reset clears them again.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

import java.util.Date;

import org.jalberex.aebersoldlab.core.chem.IModifiable;
import org.jalberex.aebersoldlab.core.chem.PeptideTerminus;
import org.jalberex.aebersoldlab.tiqam.db.ITiqamEntity;

public class Modification extends org.jalberex.aebersoldlab.core.chem.Modification<IModifiable>
                          implements ITiqamEntity
{
    public static final String AMINO_ACID = "Amino Acid";
    /**
     * Matches the strings getTargetName returns for an amino acid target and for the N and C
     * termini.
     */
    public static final String[] TARGET_NAMES = {AMINO_ACID, PeptideTerminus.N.toString(), PeptideTerminus.C.toString()};

    private Long id;
    private Date updatedAt;
    /**
     * Null when never set, and isDeleted reports null as false. ModificationManager sets this to
     * true instead of removing the row.
     */
    private Boolean deleted;
    
    /** Needed by Hibernate */
    public Modification() {
    }

    public Modification(String name,IModifiable target, float massModification, boolean modifiesLastInstanceOnly ){
        super(name, target, massModification, modifiesLastInstanceOnly);
    }
    
    public Modification(String name, IModifiable target, float monoisotopicMassDelta, float averageMassDelta, boolean modifiesLastInstanceOnly) {
        super(name, target, monoisotopicMassDelta, averageMassDelta, modifiesLastInstanceOnly);
    }

    /**
     * Copies only the chemistry values, converted to float. The id, updatedAt and deleted fields
     * stay unset, so ModificationManager treats the copy as a new entry.
     */
    Modification(org.jalberex.aebersoldlab.core.chem.Modification<IModifiable> mod) {
        super(mod.getName(), mod.getTarget(), mod.getMonoisotopicMassDelta().floatValue(), mod.getAverageMassDelta().floatValue(), mod.isModifiesLastOccurrenceOnly());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Boolean isDeleted() {
        return deleted == null ? Boolean.FALSE : deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setName(String name)
    {
        super.name = name;
    }

    public void setMassModification(Float massModification)
    {
        // Both deltas get the same value, so passing null, as reset does, clears both.
        this.monoisotopicMassDelta = massModification;
        this.averageMassDelta = massModification;
    }

    public void setMonoisotopicMassDelta(Float delta)
    {
        this.monoisotopicMassDelta = delta;
    }

    public void setAverageMassDelta(Float delta)
    {
        this.averageMassDelta = delta;
    }

    public void setTarget(IModifiable target)
    {
        this.target = target;
    }

    public void setModifiesLastOccurrenceOnly(boolean modifiesLastOccurrenceOnly) {
        super.modifiesLastOccurrenceOnly = modifiesLastOccurrenceOnly;
    }

    /**
     * Gets the target name for display in gui elements.
     * @return The target name
     */
    public String getTargetName()
    {
        // A null target also displays as "Amino Acid".
        return getTarget() == null || isAminoAcidModification() ? AMINO_ACID : getTarget().toString();
    }

    /**
     * Checks if the current values are sufficient for a valid modification
     * @return True if valid; otherwise, false
     */
    public boolean isValid()
    {
        // The average mass delta is not required.
        return (getName() != null && getMonoisotopicMassDelta() != null && getTarget() != null);
    }

    /**
     * Resets the values of the modifications
     */
    public void reset()
    {
        setName(null);
        setTarget(null);
        setMassModification(null);
    }
}
