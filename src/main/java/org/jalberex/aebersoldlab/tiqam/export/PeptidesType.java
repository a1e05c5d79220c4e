/*
 * Chooses whether the protein peptide-count filter counts any peptide or only validated ones.
 */
package org.jalberex.aebersoldlab.tiqam.export;

enum PeptidesType {
	ANY("peptide(s)"),
	VALIDATED("validated peptide(s)");
	
	private String displayName;
	
	private PeptidesType(String displayName) {
		this.displayName = displayName;
	}
	
	public String toString() {
		return this.displayName;
	}
}
