/*
 * Lets navigator nodes be adapted to the data type of each ProjectTreeLevel, so expressions can
 * treat a node as the entity it holds; the adapter is the node's data itself when it is an
 * instance of the requested type.
 */
package org.jalberex.aebersoldlab.tiqam.navigator;

import org.eclipse.core.runtime.IAdapterFactory;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.tiqam.project.ProjectTreeLevel;

/**
 * Adapts navigator nodes for use with property testers.
 */
public class ProjectNavigatorNodeAdapterFactory implements IAdapterFactory {

    @Override
    public Class<?>[] getAdapterList() {

        ProjectTreeLevel[] levels = ProjectTreeLevel.values();
        Class[] adapters = new Class[levels.length];
        for (int i = 0; i < levels.length; i++) {
            // One adapter type per level, in the order of the level constants.
            adapters[i] = levels[i].getDataType();
        }

        return adapters;
    }

    @Override
    public Object getAdapter(Object adaptableObject, Class adapterType) {

        @SuppressWarnings("unchecked") IMapTreeNode<Long, Object> node = (IMapTreeNode<Long, Object>)adaptableObject;
        // A request for a type the data is not an instance of gives null.
        return (adapterType.isInstance(node.getData())) ? node.getData() : null;
    }
}
