package org.jalberex.aebersoldlab.proteinDigestor.model;

public class TransitionTableRow {
	private Long id  = null;
	private String modifiedPeptideSequence  = null;
	private Float q1 = null;
	private Integer z1 = null;
	private Float q3 = null;
	private Integer z3 = null;
	private String q3Label = null;
	private String ionSeries = null;
	private Integer ionNumber = null;
	private Float time = null;
	private Peptide peptide = null;


	public Peptide getPeptide() {
		return this.peptide;
	}
	
	public void setPeptide(Peptide peptide) {
		this.peptide = peptide;
	}
	
	public Long getId() {
		return this.id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
		
	
	public Integer getIonNumber() {
		return this.ionNumber;
	}
	
	public void setIonNumber(Integer ionNumber) {
		this.ionNumber = ionNumber;
	}
	
	public String getIonSeries() {
		return this.ionSeries;
	}
	
	public void setIonSeries(String ionSeries) {
		this.ionSeries = ionSeries;
	}
	

	public String getModifiedPeptideSequence() {
		return this.modifiedPeptideSequence;
	}
	
	public void setModifiedPeptideSequence(String modifiedPeptideSequence) {
		this.modifiedPeptideSequence = modifiedPeptideSequence;
	}
	
	public Float getQ1() {
		return this.q1;
	}
	
	public void setQ1(Float q1) {
		this.q1 = q1;
	}
	
	public Float getQ3() {
		return this.q3;
	}
	
	public void setQ3(Float q3) {
		this.q3 = q3;
	}
	
	public String getQ3Label() {
		return this.q3Label;
	}
	
	public void setQ3Label(String label) {
		this.q3Label = label;
	}
	
	public Float getTime() {
		return this.time;
	}
	
	public void setTime(Float time) {
		this.time = time;
	}
	

	public Integer getZ1() {
		return this.z1;
	}
	
	public void setZ1(Integer z1) {
		this.z1 = z1;
	}
	
	public Integer getZ3() {
		return this.z3;
	}
	
	public void setZ3(Integer z3) {
		this.z3 = z3;
	}
	
	public Float calculateQTrapCE() {
		
		float collisionEnergy = 0.0f;
		
		//calculate the collision energy for this transition
		//for the QTRAP, we don't care about the fragment ion number,
		//we just care about charge state of parent, and parent mass
		int charge = this.z1.intValue();
		if(charge == 1) {
			collisionEnergy = (0.058f * this.q1) + 9.0f;
		} else if ( charge == 2) {
			collisionEnergy = (0.044f * this.q1) + 5.5f;
		} else if (charge == 3) {
			collisionEnergy = (0.051f * this.q1) + 0.5f;
		} else if (charge > 3) {
			collisionEnergy = (0.003f * this.q1) + 2.0f;
		} 
		
		//If the collision energy is > 75 set it to 75.
		if (collisionEnergy > 75.0f) 
			collisionEnergy = 75.0f;

		return new Float(collisionEnergy);
	}
	
	public Float calculateThermoCE() {
		float collisionEnergy = 0.0f;
		
		//For ThermoFinnigan
		//CE = 0.034*m/z + 3.314 for 2+ precursors
		//CE = 0.044*m/z + 3.314 for 3+ precursors
		int charge = this.z1.intValue();
		if(charge == 2) {
			collisionEnergy = (0.034f * this.q1) + 3.314f;
		} else if ( charge == 3) {
			collisionEnergy = (0.044f * this.q1) + 3.314f;

		} else {
			// other charge states are not covered by the formula
			return new Float(Float.NaN);
		}
		
		return new Float(collisionEnergy);
	}
}
