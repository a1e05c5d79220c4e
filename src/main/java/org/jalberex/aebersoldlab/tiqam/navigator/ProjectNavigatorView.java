/*
 * Navigator view whose input is the shared ProjectTree from ProjectManager. While supplying that
 * input it registers listeners for child additions and removals, data changes, resets, level
 * toggles and whole-tree updates, and each of them reloads the entire viewer; dispose removes them.
 */
package org.jalberex.aebersoldlab.tiqam.navigator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.navigator.CommonNavigator;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNodeListener;
import org.jalberex.aebersoldlab.rcp.viewers.tree.IToggleableTreeListener;
import org.jalberex.aebersoldlab.tiqam.project.IProjectListener;
import org.jalberex.aebersoldlab.tiqam.project.ProjectAdapter;
import org.jalberex.aebersoldlab.tiqam.project.ProjectManager;
import org.jalberex.aebersoldlab.tiqam.project.ProjectTree;
import org.jalberex.aebersoldlab.tiqam.project.ProjectTreeLevel;

public class ProjectNavigatorView extends CommonNavigator {

    public static final String ID = "org.jalberex.aebersoldlab.tiqam.navigator.project.view";

    private IMapTreeNodeListener<Long, Object> changeListener;
    private IToggleableTreeListener<ProjectTreeLevel> toggleListener;
    private IProjectListener projectListener;

    @Override
    protected IAdaptable getInitialInput() {
        
        // The same tree instance is shared with ProjectManager, so changes made elsewhere reach
        // this view through the listeners added below.
        ProjectTree root = ProjectManager.getProjectTree();

        // Refresh (reload from the tree) the view whenever contents of the tree change
        root.addChangeListener(changeListener = new IMapTreeNodeListener<Long, Object>() {

            @Override
            public void childAdded(IMapTreeNode<Long, Object> childNode) {
                refresh();
            }

            @Override
            public void childRemoved(IMapTreeNode<Long, Object> childNode, IMapTreeNode<Long, Object> formerParent) {
                refresh();
            }

            @Override
            public void dataChanged(IMapTreeNode<Long, Object> node) {
                refresh();
            }

            @Override
            public void reset(IMapTreeNode<Long, Object> node) {
                refresh();
            }
        });

        // Refresh (reload from the tree) the view whenever toggle status change
        root.addToggleListener(toggleListener = new IToggleableTreeListener<ProjectTreeLevel>() {

            @Override
            public void toggled(ProjectTreeLevel level, boolean toggled) {

                refresh();
            }
        });

        ProjectManager.addProjectListener(projectListener = new ProjectAdapter() {

            @Override
            public void projectTreeUpdated(ProjectTree tree) {

                refresh();
            }
        });

        return root;
    }

    @Override
    public void dispose() {
        ProjectTree root = ProjectManager.getProjectTree();
        root.removeChangeListener(changeListener);
        root.removeToggleListener(toggleListener);
        ProjectManager.removeProjectListener(projectListener);
        super.dispose();
    }

    /**
     * Reloads every element from the content provider rather than updating only the changed node.
     */
    private void refresh() {

        getCommonViewer().refresh();
    }
}
