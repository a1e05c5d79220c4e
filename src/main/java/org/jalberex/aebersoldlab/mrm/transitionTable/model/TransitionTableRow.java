/*
 * Plain mutable record of one transition table row. It holds protein and peptide identifiers, the
 * numeric q1, q3, z1 and z3 values, ion series details, time, collision energy and observation
 * statistics. Every field is a boxed type that starts null, so an unset value stays distinct from
 * zero and callers must check before unboxing. Getters and setters pass values through with no
 * validation.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.model;

public class TransitionTableRow {

	private String proteinName = null;
	private String peptideSequence = null;
	private String modifiedPeptideSequence = null;
	private Float q1 = null;
	private Integer z1 = null;
	private Float q3 = null;
	private Integer z3 = null;
	private String q3Label = null;
	private String ionSeries = null;
	private Integer ionNumber = null;
	// time field will default to null otherwise may be set to a value
	private Float time = null;
	private Float collisionEnergy = null;
	private Float bestProbability = null;
	private Integer nObservations = null;
	private Integer nGenomeLocations = null;
	private String spectrumURL = null;

	public String getSpectrumURL() {
		return spectrumURL;
	}

	public void setSpectrumURL(String url) {
		this.spectrumURL = url;
	}

	public Float getBestProbability() {
		return bestProbability;
	}

	public void setBestProbability(Float prob) {
		this.bestProbability = prob;
	}

	public Integer getNGenomeLocations() {
		return nGenomeLocations;
	}

	public void setNGenomeLocations(Integer numLocs) {
		this.nGenomeLocations = numLocs;
	}

	/**
	 * With the n prefix spelled getNObservations, JavaBeans introspection reports the property as
	 * NObservations, not nObservations; the same holds for NGenomeLocations.
	 */
	public Integer getNObservations() {
		return nObservations;
	}

	public void setNObservations(Integer numObs) {
		this.nObservations = numObs;
	}

	public Float getCollisionEnergy() {
		return collisionEnergy;
	}

	public void setCollisionEnergy(Float collisionEnergy) {
		this.collisionEnergy = collisionEnergy;
	}

	public Integer getIonNumber() {
		return ionNumber;
	}

	public void setIonNumber(Integer ionNumber) {
		this.ionNumber = ionNumber;
	}

	public String getIonSeries() {
		return ionSeries;
	}

	public void setIonSeries(String ionSeries) {
		this.ionSeries = ionSeries;
	}

	public String getModifiedPeptideSequence() {
		return modifiedPeptideSequence;
	}

	public void setModifiedPeptideSequence(String modifiedPeptideSequence) {
		this.modifiedPeptideSequence = modifiedPeptideSequence;
	}

	public String getPeptideSequence() {
		return peptideSequence;
	}

	public void setPeptideSequence(String peptideSequence) {
		this.peptideSequence = peptideSequence;
	}

	public String getProteinName() {
		return proteinName;
	}

	public void setProteinName(String proteinName) {
		this.proteinName = proteinName;
	}

	public Float getQ1() {
		return q1;
	}

	public void setQ1(Float q1) {
		this.q1 = q1;
	}

	public Float getQ3() {
		return q3;
	}

	public void setQ3(Float q3) {
		this.q3 = q3;
	}

	public Float getTime() {
		return time;
	}

	public void setTime(Float time) {
		this.time = time;
	}

	public Integer getZ1() {
		return z1;
	}

	public void setZ1(Integer z1) {
		this.z1 = z1;
	}

	public Integer getZ3() {
		return z3;
	}

	public void setZ3(Integer z3) {
		this.z3 = z3;
	}
	public String getQ3Label() {
		return q3Label;
	}

	public void setQ3Label(String label) {
		this.q3Label = label;
	}

	
	/**
	 * Shows only q1 and q3, for example "500.5, 600.25"; String.valueOf prints "null" for an unset
	 * value, so a fresh row gives "null, null".
	 */
	public String toString () {
		return String.valueOf(q1) + ", " + String.valueOf(q3);
	}

}
