package org.jalberex.aebersoldlab.tiqam.organism;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

/**
 * DAO for fetching/storing Sample objects.
 */
public final class SampleDao extends HibernateDao<Long, Sample>
{
    public static final String SELECT_BY_ORGANISM = "SelectSamplesByOrganismId";

    private static final SampleDao instance = new SampleDao();

    /**
     * Get the singleton instance of this class.
     *
     * @return class instance
     */
    public static SampleDao getInstance()
    {
        return instance;
    }

    public SampleDao()
    {
        super(Sample.class);
    }
}
