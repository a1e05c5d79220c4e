package org.jalberex.aebersoldlab.proteinDigestor.actions;

/**
 * Opens (and activates) the view proteinDigestor.viewTransitionGenerator.
 */
public class OpenGenerateTransitionsAction extends OpenViewAction {

	public OpenGenerateTransitionsAction(String label) {
		super(label, "proteinDigestor.viewTransitionGenerator");
	}
}
