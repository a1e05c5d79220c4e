/*
 * Adds lookups by id to the project tree built by ProjectManager, whose levels below the root are
 * organisms, projects, samples and experiments. It also lets the platform adapter manager supply
 * adapters for the tree. Each lookup is a linear scan over one tree level that returns the first
 * node whose data id matches.
 */
package org.jalberex.aebersoldlab.tiqam.project;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.viewers.tree.ToggleableMapTree;

public class ProjectTree
    extends ToggleableMapTree<Long, Object, ProjectTreeLevel>
    implements IAdaptable
{
    public ProjectTree()
    {
        super( ProjectTreeLevel.values() );
    }

    public Project getProject( Long projectId )
    {
        IMapTreeNode<Long, Object> projNode = getProjectNode( projectId );
        return projNode == null ? null : (Project)projNode.getData();
    }

    public Experiment getExperiment( Long experimentId, Long projectId )
    {
        // With a project id, only that project's experiments are scanned, and an unknown project
        // gives null even if the experiment exists elsewhere.
        if ( projectId != null ) {
            IMapTreeNode<Long, Object> projNode = getProjectNode( projectId );
            if ( projNode == null ) {
                return null;
            }
            // Experiments sit two levels below their project (project -> sample -> experiment)
            for ( IMapTreeNode<Long, Object> expNode : projNode.getDescendants( 2 ) ) {
                Experiment exp = (Experiment)expNode.getData();
                if ( LangUtils.notNullAndEqual( experimentId, exp.getId() ) ) {
                    return exp;
                }
            }
            return null;
        }
        
        // Without a project id, every experiment node is scanned; the four levels below the root
        // are organism, project, sample and experiment.
        for ( IMapTreeNode<Long, Object> expNode : getRoot().getDescendants( 4 ) ) {
            Experiment exp = (Experiment)expNode.getData();
            if ( LangUtils.notNullAndEqual( experimentId, exp.getId() ) ) {
                return exp;
            }
        }
        return null;
    }
    
    private IMapTreeNode<Long, Object> getProjectNode( Long projectId )
    {
        for ( IMapTreeNode<Long, Object> projNode : getRoot().getDescendants( 2 ) ) {
            if ( LangUtils.notNullAndEqual( projectId, ((Project)projNode.getData()).getId() ) ) {
                return projNode;
            }
        }
        return null;
    }
    
    public Object getAdapter( Class adapter )
    {
        // Returns whatever adapter the registered adapter factories supply for this tree, or null.
        return Platform.getAdapterManager().getAdapter( this, adapter );
    }
}
