/*
 * Holds the inputs for loading proteins: a project id, protein names as one text value, and a
 * FASTA file path. All start null, and the setters store any value unchanged.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.util;

public class ProteinLoaderBean {
	private Long pdProjectId = null;
	private String proteinNames = null;
	private String fastaFilePath = null;
	
	public String getFastaFilePath() {
		return fastaFilePath;
	}
	
	public void setFastaFilePath(String fastaFilePath) {
		this.fastaFilePath = fastaFilePath;
	}
	
	public Long getPdProjectId() {
		return pdProjectId;
	}
	
	public void setPdProjectId(Long projectId) {
		pdProjectId = projectId;
	}
	
	public String getProteinNames() {
		return proteinNames;
	}
	
	public void setProteinNames(String proteinsText) {
		proteinNames = proteinsText;
	}

}
