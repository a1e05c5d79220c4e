/*
 * Keeps an in-memory tree of projects with four levels below the root: organism, project, sample
 * and experiment. refresh rebuilds the whole tree from one query. While a database session exists,
 * per-entity listeners patch single nodes on insert, update or delete and pass each change to the
 * registered IProjectListeners. init must run first. It loads the tree if the database is already
 * available, and it hooks session creation and closing so the entity listeners are attached on
 * connect and detached, with the tree cleared, on disconnect.
 */
package org.jalberex.aebersoldlab.tiqam.project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.core.collections.ThreadSafeFastReadSet;
import org.jalberex.aebersoldlab.core.db.DatabaseOperation;
import org.jalberex.aebersoldlab.core.db.EntityEvent;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.IEntityEventListener;
import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.core.db.ISessionManagerListener;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.tiqam.db.ITiqamEntity;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;
import org.jalberex.aebersoldlab.tiqam.organism.Sample;

public final class ProjectManager
{
    //--- Static Fields [PRIVATE] --------------------------------------------
    private static final ProjectTree projectTree = new ProjectTree();
    /**
     * Holds the last list loaded by refresh and is set to null on disconnect; entity events do not
     * touch it, which is why getProjects reads the tree instead.
     */
    private static Collection<Project> projects;
    /**
     * One listener per entity class; the same instances are added on connect and removed on
     * disconnect, so removal finds what was added.
     */
    private static final Map<Class<?>, IEntityEventListener<Long, ?>> entityListeners = 
        new HashMap<Class<?>, IEntityEventListener<Long, ?>>( 5 );
    /**
     * Being a Set, a listener added twice is notified once.
     */
    private static Set<IProjectListener> projectListeners = new ThreadSafeFastReadSet<IProjectListener>();
    /**
     * Set only at the end of init, so the session manager is hooked once.
     */
    private static boolean initialized;

    static {
        entityListeners.put( Organism.class, new IEntityEventListener<Long, Organism>() {
            public void handleEvent( EntityEvent<Long, Organism> event )
            {
                Organism org = event.getEntity();
                updateNode( event.getType(), org, projectTree.getRoot() );
            }
        } );
        entityListeners.put( Project.class, new IEntityEventListener<Long, Project>() {
            public void handleEvent( EntityEvent<Long, Project> event )
            {
                Project proj = event.getEntity();
                Organism org = proj.getOrganism();
                // Before an insert or update, the organism node is created if it is missing, so
                // the project has a parent; deletes skip this step.
                if ( DatabaseOperation.DELETE != event.getType() && !projectTree.getRoot().containsChild( org.getId() ) ) {
                    projectTree.getRoot().addChild( org.getId(), org );
                }
                
                IMapTreeNode<Long, Object> orgNode = projectTree.getRoot().getChild( org.getId() );
                // An update whose project is not under its organism's node means the organism
                // changed. Example: project 7 moved from organism 1 to organism 2 gets a new node
                // under 2. The scan finds the old node under 1, removes it there and copies its
                // sample and experiment subtree into the new node. updateNode then refreshes the
                // data and notifies listeners for the node under 2.
                if ( DatabaseOperation.UPDATE == event.getType() && !orgNode.containsChild( proj.getId() ) ) {
                    // The updated project instance has a new parent.
                    // Move the old node, with its samples and experiments.
                    IMapTreeNode<Long, Object> projNode = orgNode.addChild( proj.getId(), proj );
                    for ( IMapTreeNode<Long, Object> oldOrgNode : projectTree.getRoot().getChildren() ) {
                        if ( oldOrgNode != orgNode && oldOrgNode.containsChild( proj.getId() ) ) {
                            projNode.copyFrom( oldOrgNode.removeChild( proj.getId() ) );
                        }
                    }
                }
                
                updateNode( event.getType(), proj, orgNode );
            }
        } );
        entityListeners.put( Sample.class, new IEntityEventListener<Long, Sample>() {
            public void handleEvent( EntityEvent<Long, Sample> event )
            {
                if ( DatabaseOperation.INSERT == event.getType() ) {
                    // Sample nodes are added when the experiment referencing the
                    // sample is inserted, so there is nothing to do here.
                    return;
                }
                
                Sample sample = event.getEntity();
                
                // Find the project nodes that currently have a reference to this
                // sample and update them.
                
                for ( IMapTreeNode<Long, Object> projNode : projectTree.getRoot().getDescendants( 2 ) ) {
                    if ( projNode.containsChild( sample.getId() ) ) {
                        updateNode( event.getType(), sample, projNode );
                    }
                }
            }
        } );
        entityListeners.put( Experiment.class, new IEntityEventListener<Long, Experiment>() {
            public void handleEvent( EntityEvent<Long, Experiment> event )
            {
                Experiment exp = event.getEntity();
                Sample sample = exp.getSample();
                // Walks from root to organism to project to find the experiment's project node,
                // which must already exist.
                IMapTreeNode<Long, Object> projNode =
                    projectTree.getRoot()
                        .getChild( exp.getProject().getOrganism().getId() )
                        .getChild( exp.getProject().getId() );
                // The sample node is created on demand for inserts and updates, so the experiment
                // has a parent to attach to.
                if ( DatabaseOperation.DELETE != event.getType() && !projNode.containsChild( sample.getId() ) ) {
                    projNode.addChild( sample.getId(), sample );
                }
                
                IMapTreeNode<Long, Object> sampleNode = projNode.getChild( sample.getId() );
                // Example: experiment 12 updated from sample 4 to sample 5 in the same project is
                // removed from node 4 and added under node 5; node 4 stays even if it is left
                // empty.
                if ( DatabaseOperation.UPDATE == event.getType() && !sampleNode.containsChild( exp.getId() ) ) {
                    // The updated experiment instance has a new parent.
                    // Remove the old node.
                    for ( IMapTreeNode<Long, Object> oldSampleNode : projNode.getChildren() ) {
                        if ( oldSampleNode != sampleNode && oldSampleNode.containsChild( exp.getId() ) ) {
                            oldSampleNode.removeChild( exp.getId() );
                        }
                    }
                    sampleNode.addChild( exp.getId(), exp );
                }
                
                // For an insert this adds the experiment under its sample; for an update whose
                // node was just added, it only refreshes the data.
                updateNode( event.getType(), exp, sampleNode );
            }
        } );
    }
    
    /**
     * Applies one entity change to the children of parent: insert adds a node, update swaps the
     * data of the existing node, and delete removes the node. Every project listener then gets the
     * parent, the affected child node and the operation; for a delete, that child is the node just
     * removed.
     */
    private static void updateNode( final DatabaseOperation eventType,
        final ITiqamEntity obj, IMapTreeNode<Long, Object> parent )
    {
        IMapTreeNode<Long, Object> child = null;
        switch ( eventType ) {
            case INSERT:
                child = parent.addChild( obj.getId(), obj );
                break;
            case UPDATE:
                child = parent.getChild( obj.getId() );
                child.setData( obj );                
                break;
            case DELETE:
                child = parent.removeChild( obj.getId() );
                break;
        }
        
        for ( IProjectListener listener : projectListeners ) {
            listener.projectTreeNodeUpdated( projectTree, parent, child,
                eventType );
        }
    }
    
    //--- Static Methods [PUBLIC] -------------------------------------------
    public static boolean isInitialized()
    {
    	return initialized;
    }
    
    
    /**
     * Synchronized together with the initialized flag, so only the first call connects and later
     * calls return at once.
     */
    public static synchronized void init()
    {
    	if ( isInitialized() ) {
    		return;
    	}
    	
        // Are we already connected to the database?
        if ( HibernateUtil.isDatabaseAvailable() ) {
            // Covers a connection made before init; later connections arrive through the listener
            // registered below.
            handleDatabaseConnected();
        }
        
        // Add a listener so we know when the connection status changes
        HibernateUtil.addSessionManagerListener( new ISessionManagerListener() {
            
            public void sessionManagerCreated(final ISessionManager sessionManager )
            {
                handleDatabaseConnected();
            }

            public void sessionManagerClosing(final ISessionManager sessionManager )
            {
                handleDatabaseDisconnecting();
            }
                
        } );

        initialized = true;
    }
    
    /**
     * Rebuilds the tree from scratch. All projects are fetched with their experiments; organism
     * nodes are shared between projects, while each project gets its own sample nodes. Example:
     * projects 1 and 2 of organism 3 that both use sample 9 yield one node for organism 3, two
     * project nodes and a sample 9 node under each. Listeners then get one tree-wide update
     * instead of per-node events.
     */
    public static synchronized void refresh()
    {
        IMapTreeNode<Long, Object> root = projectTree.getRoot();
        
        projects = DaoUtils.select( new ITransactionCallable<List<Project>>() {
            public List<Project> run( Transaction transaction ) throws Exception
            {
                return ProjectDao.getInstance().findAll_FetchExperiments();
            }
        } );
        
        // The query runs before clearing, so the tree is emptied only once the new list is in
        // hand.
        projectTree.clear();
        for ( Project p : projects ) {
            
            Organism org = p.getOrganism();
            IMapTreeNode<Long, Object> orgNode = root.getChild( org.getId() );
            if ( orgNode == null ) {
                orgNode = root.addChild( org.getId(), org );
            }
            
            IMapTreeNode<Long, Object> projNode = orgNode.addChild( p.getId(), p );
                
            for ( Experiment e : p.getExperiments() ) {
                Sample s = e.getSample();
                IMapTreeNode<Long, Object> sampleNode = projNode.getChild( s.getId() );
                if ( sampleNode == null ) {
                    sampleNode = projNode.addChild( s.getId(), s );
                }
                sampleNode.addChild( e.getId(), e );
            }
        }
        
        fireProjectTreeUpdated();
    }
    
    private static void handleDatabaseConnected()
    {
        // The tree is loaded before the entity listeners attach, so incremental events patch a
        // tree that is already built.
        refresh();
        for ( Class<?> type : entityListeners.keySet() ) {
            HibernateUtil.addEntityListener( type, entityListeners.get( type ) );
        }
    }
    
    private static void handleDatabaseDisconnecting()
    {
        // Listeners are detached first, so no event can patch the tree while it is being cleared.
        for ( Class<?> type : entityListeners.keySet() ) {
            HibernateUtil.removeEntityListener( type, entityListeners.get( type ) );
        }
        projectTree.clear();
        projects = null;
        fireProjectTreeUpdated();
    }

    public static void addProjectListener( IProjectListener listener )
    {
        projectListeners.add( listener );
    }

    public static void removeProjectListener( IProjectListener listener )
    {
        projectListeners.remove( listener );
    }

    public static ProjectTree getProjectTree()
    {
        return projectTree;
    }

    public static Collection<Project> getProjects()
    {
        // the tree's copies: current after inserts and updates, unlike the last refresh's list
        List<Project> current = new ArrayList<Project>();
        // Depth two below the root holds the project nodes, in the tree's order; the list is built
        // fresh on each call.
        for ( IMapTreeNode<Long, Object> projNode : projectTree.getRoot().getDescendants( 2 ) ) {
            current.add( (Project)projNode.getData() );
        }
        return current;
    }

    //--- Methods [PRIVATE] --------------------------------------------------
    private static void fireProjectTreeUpdated()
    {
        for ( IProjectListener listener : projectListeners ) {
            listener.projectTreeUpdated( projectTree );
        }
    }

    private ProjectManager()
    {        
    }
}
