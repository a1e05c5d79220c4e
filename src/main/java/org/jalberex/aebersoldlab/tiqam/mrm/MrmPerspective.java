package org.jalberex.aebersoldlab.tiqam.mrm;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The main perspective of the older generation: the project browser on the left, the traces and
 * the peptide properties of its selection on the right. ReportManager.closeReport returns here.
 */
public class MrmPerspective implements IPerspectiveFactory {

	public static final String ID = "mrm.perspectives.mrmPerspective";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(false);
		layout.addView("mrm.views.projectView", IPageLayout.LEFT, 0.3f, editorArea);
		IFolderLayout right = layout.createFolder("right", IPageLayout.TOP, 0.6f, editorArea);
		right.addView("mrm.views.traceView");
		layout.addView("mrm.views.peptidePropertyView", IPageLayout.BOTTOM, 0.6f, "right");
	}
}
