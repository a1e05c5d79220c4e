/*
 * Implements IProjectListener with empty methods, so a listener can extend it and override only
 * the tree-wide or the per-node callback.
 */
package org.jalberex.aebersoldlab.tiqam.project;

import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.core.db.DatabaseOperation;

public class ProjectAdapter
	implements IProjectListener
{
    public void projectTreeUpdated( ProjectTree tree )
    {
    }

    public void projectTreeNodeUpdated( ProjectTree tree, 
    	IMapTreeNode<Long, Object> node, 
    	IMapTreeNode<Long, Object> affectedChild,
    	DatabaseOperation eventType )
    {
    }
}
