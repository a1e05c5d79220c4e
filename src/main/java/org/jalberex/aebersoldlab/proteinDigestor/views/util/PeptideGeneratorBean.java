/*
 * Holds the settings for generating peptides: a protein list, a project id, include and exclude
 * pattern text, a minimum length, a mass range and a peptide list file path. Every field starts
 * null and the setters store values without checks, so a minimum may exceed the maximum and
 * readers must handle nulls.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.util;

import java.util.List;

import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;

public class PeptideGeneratorBean {
	private List<Protein> proteins = null;
	private Long pdProjectId = null;
	/**
	 * No initializer, but as an object field it still starts null like the others.
	 */
	private String includePatterns;
	private String excludePatterns;	
	private Integer minPepLen = null;
	private Float minPepMass = null;
	private Float maxPepMass = null;
	private String peptideListFilePath = null;

	public String getPeptideListFilePath() {
		return peptideListFilePath;
	}
	
	public void setPeptideListFilePath(String peptideListFilePath) {
		this.peptideListFilePath = peptideListFilePath;
	}
	
	public Float getMaxPepMass() {
		return maxPepMass;
	}


	public void setMaxPepMass(Float maxPepMass) {
		this.maxPepMass = maxPepMass;
	}


	public Integer getMinPepLen() {
		return minPepLen;
	}


	public void setMinPepLen(Integer minPepLen) {
		this.minPepLen = minPepLen;
	}


	public Float getMinPepMass() {
		return minPepMass;
	}


	public void setMinPepMass(Float minPepMass) {
		this.minPepMass = minPepMass;
	}


	public Long getPdProjectId() {
		return pdProjectId;
	}


	public void setPdProjectId(Long pdProjectId) {
		this.pdProjectId = pdProjectId;
	}


	public String getExcludePatterns() {
		return excludePatterns;
	}


	public void setExcludePatterns(String excludePatterns) {
		this.excludePatterns = excludePatterns;
	}


	public String getIncludePatterns() {
		return includePatterns;
	}


	public void setIncludePatterns(String includePatterns) {
		this.includePatterns = includePatterns;
	}


	/**
	 * Returns the stored list itself, so changes made through it are seen by every holder of this
	 * bean.
	 */
	public List<Protein> getProteins() {
		return proteins;
	}


	public void setProteins(List<Protein> proteins) {
		this.proteins = proteins;
	}


	
}
