/*
 * Builds the workbench's starting arrangement. The editor area is hidden, a fixed navigation view
 * takes the left quarter, and a tabbed folder holds the protein loader view plus reserved slots
 * for the peptide and transition views. Every one of these views is made non-closable.
 */
package org.jalberex.aebersoldlab.proteinDigestor.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class PDPerspective implements IPerspectiveFactory {
	
	public static final String ID = "proteinDigestor.perspective";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		// The editor area stays the reference part for placing the views below, even though it is
		// never shown.
		layout.setEditorAreaVisible(false);
		// The view gets 25% of the width, and the false flag removes its title bar.
		layout.addStandaloneView("proteinDigestor.navigationView", false, IPageLayout.LEFT, 0.25f, editorArea);
		
		// add initial folder container
		IFolderLayout folder = layout.createFolder("Apps", IPageLayout.TOP, .5f, editorArea);
		folder.addView("proteinDigestor.viewProteinLoader");
		// A placeholder only reserves a tab position in the folder, so this view lands there when
		// it is opened later instead of at startup.
		folder.addPlaceholder("proteinDigestor.viewPeptideGenerator");
		folder.addPlaceholder("proteinDigestor.viewPeptideSummary");
		folder.addPlaceholder("proteinDigestor.viewTransitionGenerator");
		folder.addPlaceholder("proteinDigestor.viewTransitionTable");
		
		// lock these views
		layout.getViewLayout("proteinDigestor.navigationView").setCloseable(false);
		// Closability is set by view id, placeholder ids included, so each view cannot be closed
		// once it is shown.
		layout.getViewLayout("proteinDigestor.viewProteinLoader").setCloseable(false);
		layout.getViewLayout("proteinDigestor.viewPeptideGenerator").setCloseable(false);
		layout.getViewLayout("proteinDigestor.viewPeptideSummary").setCloseable(false);
		layout.getViewLayout("proteinDigestor.viewTransitionGenerator").setCloseable(false);
		layout.getViewLayout("proteinDigestor.viewTransitionTable").setCloseable(false);
	}
}
