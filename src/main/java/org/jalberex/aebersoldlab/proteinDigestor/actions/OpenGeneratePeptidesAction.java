package org.jalberex.aebersoldlab.proteinDigestor.actions;

/**
 * Opens (and activates) the view proteinDigestor.viewPeptideGenerator.
 */
public class OpenGeneratePeptidesAction extends OpenViewAction {

	public OpenGeneratePeptidesAction(String label) {
		super(label, "proteinDigestor.viewPeptideGenerator");
	}
}
