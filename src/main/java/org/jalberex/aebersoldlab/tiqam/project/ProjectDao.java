/*
 * Gives data access for Project entities with Long ids: a named query that loads all projects with
 * their experiments, a count of all projects, and per-project protein and peptide counts.
 */
package org.jalberex.aebersoldlab.tiqam.project;

import java.util.List;

import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateDao;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;

public final class ProjectDao
	extends HibernateDao<Long, Project>
{
	
	//--- Static Fields [PUBLIC] ---------------------------------------------
	public static final String SELECT_ALL_FETCH_EXPERIMENTS =
		"SelectAllProjects_FetchExperiments";
	
	//--- Static Fields [PRIVATE] --------------------------------------------
	private static final ProjectDao instance = new ProjectDao();

	//--- Static Methods [PUBLIC] --------------------------------------------
	public static ProjectDao getInstance()
	{
		return instance;
	}

	//--- Constructors [PUBLIC] -----------------------------------------------
	public ProjectDao()
	{
		super( Project.class );
	}

	//--- Methods ------------------------------------------------------------
	public List<Project> findAll_FetchExperiments()
	{
		return findByNamedQuery( SELECT_ALL_FETCH_EXPERIMENTS );
	}

	public SequenceSummary findSummary( final Long projectId )
	{
		final SequenceSummary summary = new SequenceSummary();
		// Both count queries run in one transaction; the anonymous runnable fills the captured
		// summary, which is returned after the call.
		HibernateUtil.runInTransaction_Quiet( new ITransactionRunnable() {
			public void run( Transaction transaction )
			{
				summary.setProteinCount( findUniqueByNamedQuery( "CountProjectProteinsByProjectId", "projectId", projectId, Long.class ).longValue() );
				summary.setPeptideCount( findUniqueByNamedQuery( "CountProjectPeptidesByProjectId", "projectId", projectId, Long.class ).longValue() );
			}
		} );
        return summary;
	}
	
	public Boolean hasProjects()
	{
		// True when CountProjects reports one or more projects; the result is returned boxed.
		if ( countProjects() > 0 ) {
			return Boolean.valueOf( true );			
		}
		return Boolean.valueOf( false );
	}
	
	public long countProjects()
	{
		// Runs the CountProjects named query and unboxes its Long result.
		return findUniqueByNamedQuery( "CountProjects", Long.class ).longValue();
	}
				
}
