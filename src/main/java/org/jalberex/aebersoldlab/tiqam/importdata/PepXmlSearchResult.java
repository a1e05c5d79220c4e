/*
 * Holds what the pepXML parser extracts for one single-scan spectrum query: the inherited source
 * id and scan that key it, plus the accepted peptide sequence, the assumed charge and the
 * PeptideProphet probability.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

/**
 * Represents the peptide, charge and probability assigned to a particular
 * spectrum.
 */
class PepXmlSearchResult extends PepXmlSearchKey {

    // INSTANCE VARIABLES =======================================================
    
    private String peptideSequence;
    
    private Integer assumedCharge;
    
    /**
     * Left null unless the parser saw a positive probability for the first hit; results still null
     * at the end of their query are discarded.
     */
    private Float probability;
    
    // GETTERS/SETTERS ==========================================================
    
    public String getPeptideSequence() {
        return peptideSequence;
    }
    
    public void setPeptideSequence(String peptideSequence) {
        this.peptideSequence = peptideSequence;
    }
    
    public Integer getAssumedCharge() {
        return assumedCharge;
    }
    
    public void setAssumedCharge(Integer assumedCharge) {
        this.assumedCharge = assumedCharge;
    }
    
    public Float getProbability() {
        return probability;
    }
    
    public void setProbability(Float probability) {
        this.probability = probability;
    }
}
