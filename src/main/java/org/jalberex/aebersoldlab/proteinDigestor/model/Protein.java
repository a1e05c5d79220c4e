package org.jalberex.aebersoldlab.proteinDigestor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Protein {
	private Long id = null;
	private String name = null;
	private String description = null;
	private Collection<Peptide> peptides = new ArrayList<Peptide>();
	private ProteinSequence proteinSequence = null;
	private PDProject pdProject = null;


	public ProteinSequence getProteinSequence() {
		return this.proteinSequence;
	}
	
	public void setProteinSequence(ProteinSequence proteinSequence) {
		this.proteinSequence = proteinSequence;
	}

	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public Long getId() {
		return this.id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public Collection<Peptide> getPeptides() {
		return this.peptides;
	}
	
	public void setPeptides(Collection<Peptide> peptides) {
		this.peptides = peptides;
	}

	public PDProject getPdProject() {
		return this.pdProject;
	}
	
	public void setPdProject(PDProject project) {
		this.pdProject = project;
	}
	
	
	public void addPeptide(Peptide peptide) {
		this.peptides.add(peptide);	
	}

	/** 
	 * Runs a check to see if the wanted Peptide is already in the Protein
	 * if it is it is NOT added, otherwise it is added.
	 */
	public void addPeptideWithCheckForExistence(Peptide peptide) {
		if(!hasPeptide(peptide)) {
			peptides.add(peptide);
		}
	}
	
	/**
	 * Check the current Protein to see that no
	 * duplicate Peptides get loaded into the system.
	 * 
	 * @param p The Peptide to compare with...
	 * @return whether a Peptide with the same sequence is already present in this Protein
	 */
	private boolean hasPeptide(Peptide p) {
		boolean test1;
		
		for (Iterator<Peptide> iter = peptides.iterator(); iter.hasNext();) {
			Peptide l = iter.next();
			test1 = l.getSequence().equals( p.getSequence() );
			if(test1) {
				return true;
			}
		}
		
		return false;
	}
	
	public String toString() {
		return this.name;
	}
}
