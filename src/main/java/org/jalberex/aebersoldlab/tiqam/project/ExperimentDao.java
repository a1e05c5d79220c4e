/*
 * Gives data access for Experiment entities with Long ids through the generic HibernateDao base; a
 * shared instance is available from getInstance alongside the public constructor.
 */
package org.jalberex.aebersoldlab.tiqam.project;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

public class ExperimentDao
    extends HibernateDao<Long, Experiment>
{
	
	//--- Static Fields [PRIVATE] --------------------------------------------
	private static final ExperimentDao instance = new ExperimentDao();

	//--- Static Methods [PUBLIC] --------------------------------------------
	public static ExperimentDao getInstance()
	{
		return instance;
	}

	//--- Constructors [PUBLIC] -----------------------------------------------
	public ExperimentDao()
	{
		super( Experiment.class );
	}

	//--- Methods -----------------------------------------------------------
	public SequenceSummary findSummary( Long experimentId )
	{
		return new SequenceSummary();
	}
						
}
