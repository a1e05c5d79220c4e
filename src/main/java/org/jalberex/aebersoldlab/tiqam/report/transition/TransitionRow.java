/*
 * Holds one transition of the report: protein and peptide identity, measured retention time and
 * intensity, precursor and fragment ion values, collision energy and a comment. Only protein and
 * peptide sequence are required; every other field may be null. The fragment ion label and the
 * peptide mass are derived on first request and cached in transient fields, which serialization
 * skips. No field changes after construction, so the cached values stay valid.
 */
package org.jalberex.aebersoldlab.tiqam.report.transition;

import org.jalberex.aebersoldlab.core.chem.InvalidModificationException;
import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonSeries;
import org.jalberex.aebersoldlab.core.chem.PeptideSequence;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.tiqam.modifications.ModificationManager;
import org.jalberex.aebersoldlab.tiqam.report.ReportRow;

public class TransitionRow
extends ReportRow {

    private String protein;
    private String peptideSequence;
    private String modifiedSequence;
    private Duration retentionTime;
    private Float maxIntensity;
    private Float collisionEnergy;
    private String comment;

    private Float precursorMz;
    private Integer precursorCharge;

    private PeptideFragmentIonSeries ionSeries;
    private Integer ionNumber;
    private Integer ionCharge;
    private Float mz;

    private transient String label;
    private transient Float peptideMass;

    public TransitionRow( final String protein ,
                          final String peptideSequence ,
                          final String modifiedSequence ,
                          final Duration retentionTime ,
                          final Float maxIntensity ,
                          final Float collisionEnergy ,
                          final String comment ,
                          final Float precursorMz ,
                          final Integer precursorCharge ,
                          final PeptideFragmentIonSeries ionSeries ,
                          final Integer ionNumber ,
                          final Integer charge ,
                          final Float mz ) {

        // These two are checked because column display, page grouping and mass calculation use
        // them without null checks.
        if( protein == null ) throw new IllegalArgumentException( "'protein' must not be null" );
        if( peptideSequence == null ) throw new IllegalArgumentException( "'peptideSequence' must not be null" );

        this.protein = protein;
        this.peptideSequence = peptideSequence;
        // A null modified sequence marks the peptide as unmodified, which selects the plain parse
        // in getPeptideMass.
        this.modifiedSequence = modifiedSequence;

        this.retentionTime = retentionTime;
        this.maxIntensity = maxIntensity;
        this.collisionEnergy = collisionEnergy;

        this.comment = comment;

        this.precursorMz = precursorMz;
        this.precursorCharge = precursorCharge;

        this.ionSeries = ionSeries;
        this.ionNumber = ionNumber;
        this.ionCharge = charge;
        this.mz = mz;
    }

    /**
     * Package-private getters serve the columns and formats in this package; only the last few are
     * public.
     */
    Integer getPrecursorCharge() { return precursorCharge; }

    Float getCollisionEnergy() { return this.collisionEnergy; }

    String getComment() { return this.comment; }

    PeptideFragmentIonSeries getIonSeries() { return ionSeries; }

    Integer getIonNumber() { return ionNumber; }

    Integer getIonCharge() { return ionCharge; }

    String getIonLabel() {
        // The label is built only when series, charge and number are all present; otherwise null
        // is returned, and the next call tries again. Series y with charge 2 and number 7 gives
        // "y++7", and charge 1 gives "y7". A charge of 0 or below adds no marks.
        if( this.label == null && this.getIonSeries() != null && this.getIonCharge() != null && this.getIonNumber() != null ) {
            StringBuilder label = new StringBuilder();
            label.append( this.getIonSeries().name() );
            // singly charged ions carry no '+' marks
            if( this.getIonCharge() > 1 )
                for( int i = 0 ; i < this.getIonCharge() ; i++ )
                   label.append( '+' );
            label.append( this.getIonNumber() );
            
            this.label = label.toString();
        }

        return this.label;
    }

    Float getMaxIntensity() { return this.maxIntensity; }

    Float getMz() { return this.mz; }

    String getPeptideSequence() { return peptideSequence; }

    String getModifiedPeptideSequence() { return this.modifiedSequence; }

    public Float getPrecursorMz() { return this.precursorMz; }

    public String getProtein() {  return this.protein; }

    public Duration getRetentionTime() { return this.retentionTime; }

    /**
     * Parses the sequence with the current ModificationManager map on the first call only. Later
     * changes to that map do not alter a mass already cached. An InvalidModificationException is
     * rethrown unchecked, so callers such as the MIDAS export see it as a RuntimeException.
     */
    public float getPeptideMass() {
        if( this.peptideMass == null ) {
            PeptideSequence seq;
            try {
                seq = this.modifiedSequence == null ?
                                PeptideSequence.parseUnmodified( this.peptideSequence ) :
                                PeptideSequence.parseModified(
                                        this.peptideSequence,
                                        this.modifiedSequence,
                                        ModificationManager.getModificationMap() );
                // Caching here means a row's mass is parsed once, however many times it is
                // exported.
                this.peptideMass = seq.getMonoisotopicMass();
            }
            catch( InvalidModificationException ex ) {
                throw new RuntimeException( ex );
            }
        }

        return this.peptideMass;
    }
}
