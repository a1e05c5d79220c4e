/*
 * Evaluates the "toggled" property for navigator nodes in command expressions by looking up the
 * named level in the node's ProjectTree and reporting whether it is toggled.
 */
package org.jalberex.aebersoldlab.tiqam.navigator;

import org.eclipse.core.expressions.PropertyTester;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.tiqam.project.ProjectTree;
import org.jalberex.aebersoldlab.tiqam.project.ProjectTreeLevel;

/**
 * Tests navigator nodes in command expressions.
 */
public class ProjectNavigatorNodeTester extends PropertyTester {

    public static final String PROP_TOGGLED = "toggled";
    public static final int PARAM_LEVEL = 0;

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

        if (PROP_TOGGLED.equals(property)) {
            
            @SuppressWarnings("unchecked") IMapTreeNode<Long, Object> node = (IMapTreeNode<Long, Object>)receiver;
            ProjectTree root = (ProjectTree) node.getTree();
            // The first argument must be a String naming the level; the receiver's tree must be a
            // ProjectTree.
            ProjectTreeLevel level = root.getLevel((String)args[PARAM_LEVEL]);
            return root.isToggled(level);
        }

        // Any other property counts as true, so expressions using it never hide a command.
        return true;
    }
}
