/*
 * Describes one peptide with two groups of fields: the probability and count figures, parsed from
 * strings by the first constructor, and the modified sequence, precursor m/z and charge, set by
 * the second, which leaves the first group null. Transitions are kept in a list held by the
 * object, and a spectrum link is built by appending an ID to a base URL.
 */
package org.lanvitro.mrm.targetlist.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Peptide bean class.
 */
public class Peptide implements java.io.Serializable {

  private String sequence = null;
  private Float bestProbability = null;
  private Integer nObservations = null;
  private Integer nGenomeLocations = null;
  private String modifiedSequence = null;
  private Float precursorMz = null;
  private Integer precursorCharge = null;
  /**
   * Read from the system property mrm.spectrumURL each time an object is created, falling back to
   * the literal default, so changing the property later affects only new objects.
   */
  private String baseURL = System.getProperty("mrm.spectrumURL", "https://db.jalberex.net/sbeams/cgi/LanviTro/ShowOneSpectrum?NIST_library_spectrum_id=");
  private String spectrumURL = null;

  private String spectrumID = null;
  private List<Transition> transitions = new ArrayList<Transition>();

  // Constructors

  public Peptide(String seq, String prob, String nObs, String nGenomeLoc) {
    // The three numeric strings are parsed here, so a string that does not parse as a number
    // throws before the object exists.
    sequence = seq;
    bestProbability = new Float(prob);
    nObservations = new Integer(nObs);
    nGenomeLocations = new Integer(nGenomeLoc);
  }

  public Peptide(String seq, String modifiedSeq, Float mz, Integer charge) {
    sequence = seq;
    modifiedSequence = modifiedSeq;
    precursorMz = mz;
    precursorCharge = charge;
  }
  
  // Methods corresponding to the attributes

  public String getSequence() {
    return sequence;
  }

  public void setSequence(String sequence) {
    this.sequence = sequence;
  }

  public Float getBestProbability() {
    return bestProbability;
  }

  public void setBestProbability(Float bestProbability) {
    this.bestProbability = bestProbability;
  }

  public Integer getNObservations() {
    return nObservations;
  }

  public void setNObservations(Integer observations) {
    nObservations = observations;
  }

  public Integer getNGenomeLocations() {
    return nGenomeLocations;
  }

  public void setNGenomeLocations(Integer genomeLocations) {
    nGenomeLocations = genomeLocations;
  }

  public String getModifiedSequence() {
    return modifiedSequence;
  }

  public void setModifiedSequence(String modifiedSequence) {
    this.modifiedSequence = modifiedSequence;
  }

  public Float getPrecursorMz() {
    return precursorMz;
  }

  public void setPrecursorMz(Float precursorMz) {
    this.precursorMz = precursorMz;
  }

  public Integer getPrecursorCharge() {
    return precursorCharge;
  }

  public void setPrecursorCharge(Integer precursorCharge) {
    this.precursorCharge = precursorCharge;
  }

  public void addTransition(Transition t) {
    transitions.add(t);
  }
  
  /**
   * Returns the live list, so callers adding to or removing from it change this peptide directly.
   */
  public List<Transition> getTransitions() {
    return transitions;
  }
  
  public void setTransitions(List<Transition> t) {
    transitions = t;
  }

  public String getSpectrumURL() {
    return spectrumURL;
  }

  public void setSpectrumURL(String url) {
    this.spectrumURL = url;
  }

  /**
   * Sets the URL as well as the ID, overwriting any URL given to setSpectrumURL; for example ID
   * "42" yields the base URL followed by 42, and a null ID appends the text null.
   */
  public void setSpectrumID(String id) {
    spectrumID = id;
    spectrumURL = baseURL + id;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    
    sb.append("  sequence: " + sequence);
    sb.append("  bestProbability: " + bestProbability);
    sb.append("  nObservations: " + nObservations);
    sb.append("  nGenomeLocations: " + nGenomeLocations);
    sb.append("  modifiedSequence: " + modifiedSequence);
    sb.append("  precursorMz: " + precursorMz);
    sb.append("  precursorCharge: " + precursorCharge);
    sb.append("  baseURL: " + baseURL);
    sb.append("  spectrumURL: " + spectrumURL);
    sb.append("  spectrumID: " + spectrumID);

    return sb.toString();
  }
}
