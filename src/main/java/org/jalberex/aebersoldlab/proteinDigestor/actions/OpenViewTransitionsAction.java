package org.jalberex.aebersoldlab.proteinDigestor.actions;

/**
 * Opens (and activates) the view proteinDigestor.viewTransitionTable.
 */
public class OpenViewTransitionsAction extends OpenViewAction {

	public OpenViewTransitionsAction(String label) {
		super(label, "proteinDigestor.viewTransitionTable");
	}
}
