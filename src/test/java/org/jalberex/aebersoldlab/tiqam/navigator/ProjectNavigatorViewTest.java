package org.jalberex.aebersoldlab.tiqam.navigator;

import org.jalberex.aebersoldlab.tiqam.project.ProjectTree;
import org.jalberex.aebersoldlab.tiqam.project.ProjectTreeLevel;
import org.junit.Test;

/**
 * The navigator follows the shared project tree while open, and no longer once closed.
 */
public class ProjectNavigatorViewTest {

    @Test
    public void aClosedNavigatorNoLongerRefreshesOnTreeChanges() {
        ProjectNavigatorView view = new ProjectNavigatorView();
        ProjectTree root = (ProjectTree) view.getInitialInput();
        view.dispose();
        // toggling a level (and back) refreshed the closed view's viewer
        root.toggle(ProjectTreeLevel.ORGANISM);
        root.toggle(ProjectTreeLevel.ORGANISM);
    }
}
