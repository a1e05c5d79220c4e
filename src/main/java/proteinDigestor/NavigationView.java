/*
 * Navigation list of the proteinDigestor program, built from five label and view ID pairs handed
 * to AbstractNavigationView.
 */
package proteinDigestor;

import org.jalberex.aebersoldlab.rcp.workbench.AbstractNavigationView;

/**
 * Lists the views of the program; a double-click opens one.
 */
public class NavigationView extends AbstractNavigationView {

	public static final String ID = "proteinDigestor.navigationView";

	public NavigationView() {
		// Each row holds a label first, then a view ID.
		super(new String[][] {
			{ "Protein Loader", "proteinDigestor.viewProteinLoader" },
			{ "Peptide Generator", "proteinDigestor.viewPeptideGenerator" },
			{ "Peptide Summary", "proteinDigestor.viewPeptideSummary" },
			{ "Transition Generator", "proteinDigestor.viewTransitionGenerator" },
			{ "Transition Table", "proteinDigestor.viewTransitionTable" },
		});
	}
}
