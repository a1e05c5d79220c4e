/*
 * Persistent entity for one transition of a peptide. It holds the precursor and fragment values it
 * is assigned, derived values, a free-text comment, and its sets of MassSpectrum2 and Quantitation
 * children. It is plain state with no logic of its own. TransitionDao reads these fields to build
 * table rows and writes comment and maxTraceIntensity back through bulk updates.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.util.Set;

import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonSeries;
import org.jalberex.aebersoldlab.core.collections.DelayedInitializationCollection;
import org.jalberex.aebersoldlab.core.db.IEntity;

public class Transition implements IEntity<Long> {

    private Long id;
    
    // Assigned Fields
    private Peptide peptide;
    private Integer precursorCharge;
    private Float precursorMz;
    /**
     * TransitionDao joins this series' toString with fragmentIonNumber to form the row label; for
     * example, a series printing "y" with number 7 gives "y7".
     */
    private PeptideFragmentIonSeries fragmentIonSeries;
    private Integer fragmentIonNumber;
    private Integer fragmentCharge;
    private Float fragmentMz;
    private Float collisionEnergy;
    
    // Calculated fields
    private String modifiedSequence = null;
    /**
     * Boxed, so it may be null, unlike maxTraceIntensity.
     */
    private Float maxIntensity;
    /**
     * Primitive and starting at 0, so it is never null. TransitionDao.updateMaxTraceIntensity
     * persists it on its own.
     */
    private float maxTraceIntensity = 0.0f;
    
    private String comment;
    
    /**
     * Both sets start as DelayedInitializationCollection.hashSetInstance() values rather than
     * null, so a new transition exposes non-null collections.
     */
    private Set<MassSpectrum2> massSpectrum2s = DelayedInitializationCollection.hashSetInstance();
    private Set<Quantitation> quantitations = DelayedInitializationCollection.hashSetInstance();
    
    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setPeptide(Peptide peptide) {
        this.peptide = peptide;
    }
    
    public Peptide getPeptide() {
        return peptide;
    }
    
    public Integer getPrecursorCharge() {
        return precursorCharge;
    }
    
    public void setPrecursorCharge(Integer precursorCharge) {
        this.precursorCharge = precursorCharge;
    }
    
    public Float getPrecursorMz() {
        return precursorMz;
    }
    
    public void setPrecursorMz(Float precursorMz) {
        this.precursorMz = precursorMz;
    }
    
    public PeptideFragmentIonSeries getFragmentIonSeries() {
        return fragmentIonSeries;
    }
    
    public void setFragmentIonSeries(PeptideFragmentIonSeries fragmentIonSeries) {
        this.fragmentIonSeries = fragmentIonSeries;
    }
    
    public Integer getFragmentIonNumber() {
        return fragmentIonNumber;
    }
    
    public void setFragmentIonNumber(Integer fragmentIonNumber) {
        this.fragmentIonNumber = fragmentIonNumber;
    }
    
    public Integer getFragmentCharge() {
        return fragmentCharge;
    }
    
    public void setFragmentCharge(Integer fragmentCharge) {
        this.fragmentCharge = fragmentCharge;
    }
    
    public Float getFragmentMz() {
        return fragmentMz;
    }
    
    public void setFragmentMz(Float fragmentMz) {
        this.fragmentMz = fragmentMz;
    }
    
    public Float getCollisionEnergy() {
        return collisionEnergy;
    }
    
    public void setCollisionEnergy(Float collisionEnergy) {
        this.collisionEnergy = collisionEnergy;
    }
    
    public String getModifiedSequence() {
        return modifiedSequence;
    }

    public void setModifiedSequence(String modifiedSequence) {
        this.modifiedSequence = modifiedSequence;
    }
    
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
    
    public Float getMaxIntensity() {
        return maxIntensity;
    }

    public void setMaxIntensity(Float maxIntensity) {
        this.maxIntensity = maxIntensity;
    }

    public float getMaxTraceIntensity() {
        return maxTraceIntensity;
    }

    public void setMaxTraceIntensity(float maxTraceIntensity) {
        this.maxTraceIntensity = maxTraceIntensity;
    }
    
    public Set<MassSpectrum2> getMassSpectrum2s() {
        return massSpectrum2s;
    }
    
    /**
     * Replaces the set reference itself, so the caller's set becomes this transition's set.
     */
    public void setMassSpectrum2s(Set<MassSpectrum2> ms2s) {
        this.massSpectrum2s = ms2s;
    }
    
    public Set<Quantitation> getQuantitations() {
        return quantitations;
    }
    
    public void setQuantitations(Set<Quantitation> quantitations) {
        this.quantitations = quantitations;
    }
    
}
