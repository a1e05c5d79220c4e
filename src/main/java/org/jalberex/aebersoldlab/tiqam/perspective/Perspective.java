/*
 * Sets up the starting workbench layout: the editor area stays visible, and a folder docked to its
 * left, sized at a 0.3 ratio beside it, holds the project navigator view.
 */
package org.jalberex.aebersoldlab.tiqam.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {
	public static final String ID = "org.jalberex.aebersoldlab.tiqam.perspective"; //$NON-NLS-1$
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
	 */
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
		IFolderLayout left =
		layout.createFolder(
			"left" //$NON-NLS-1$
			, IPageLayout.LEFT
			, 0.3F
			, layout.getEditorArea()
			);
		// The view is named by its id string, so it must match an id registered for that view.
		left.addView("org.jalberex.aebersoldlab.tiqam.navigator.project.view");
	}
}
