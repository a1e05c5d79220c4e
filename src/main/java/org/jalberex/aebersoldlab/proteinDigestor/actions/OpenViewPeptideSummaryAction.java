package org.jalberex.aebersoldlab.proteinDigestor.actions;

/**
 * Opens (and activates) the view proteinDigestor.viewPeptideSummary.
 */
public class OpenViewPeptideSummaryAction extends OpenViewAction {

	public OpenViewPeptideSummaryAction(String label) {
		super(label, "proteinDigestor.viewPeptideSummary");
	}
}
