/*
 * Sets up the workbench's starting layout. The editor area is hidden. A navigation view that
 * cannot be closed takes the left quarter. The query form, any transition-table views and the
 * browser view share one tabbed folder in the upper half of the editor area.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.BrowserView;

/**
 * Creates Perspective for GUI
 *
 */
public class WSClientPerspective implements IPerspectiveFactory {
	public static final String ID = "ralroRa.perspective";
	
    @Override
    public void createInitialLayout(IPageLayout layout) {
        String editorArea = layout.getEditorArea();
        layout.setEditorAreaVisible(false);
        
        layout.addStandaloneView("ralroRa.navigationView",  false, IPageLayout.LEFT, 0.25f, editorArea);
        IFolderLayout folder = layout.createFolder("FormsAndTables", //$NON-NLS-1$
                IPageLayout.TOP, (float).5, editorArea); 
        folder.addView("ralroRa.viewQueryForm");
        // The ":*" wildcard lets every transition-table view, whatever its secondary id, open as a
        // tab in this folder.
        folder.addPlaceholder("ralroRa.viewTransitionTable:*"); //$NON-NLS-1$
        folder.addView(BrowserView.ID);
        
        layout.getViewLayout("ralroRa.navigationView").setCloseable(false);
       
    }

}
