/*
 * Tells the toggleable tree content provider which level each node belongs to, naming the
 * ProjectTreeLevel that matches the runtime class of the node's data.
 */
package org.jalberex.aebersoldlab.tiqam.navigator;

import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.rcp.viewers.tree.AbstractToggleableMapTreeNodeContentProvider;
import org.jalberex.aebersoldlab.tiqam.db.ITiqamEntity;
import org.jalberex.aebersoldlab.tiqam.project.ProjectTreeLevel;

public class ProjectNavigatorContentProvider
    extends AbstractToggleableMapTreeNodeContentProvider<Long, Object, ProjectTreeLevel>
{

    @Override
    protected String getLevelName(IMapTreeNode<Long, Object> node) {
        
        ITiqamEntity entity = (ITiqamEntity) node.getData();
        // A node without data passes null to forType, which still has to return a level, because
        // getName is called on the result.
        ProjectTreeLevel level = ProjectTreeLevel.forType((entity == null) ? null : entity.getClass());
        return level.getName();
    }
}
