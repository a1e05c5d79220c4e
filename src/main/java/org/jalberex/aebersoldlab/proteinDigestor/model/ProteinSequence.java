/*
 * Plain holder for a sequence string, its id and the Protein it belongs to; all three fields start
 * null and change only through the setters.
 */
package org.jalberex.aebersoldlab.proteinDigestor.model;

public class ProteinSequence {
	private Long id = null;
	private String sequence = null;
	private Protein protein = null;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSequence() {
		return this.sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public Protein getProtein() {
		return this.protein;
	}

	public void setProtein(Protein protein) {
		this.protein = protein;
	}
}
