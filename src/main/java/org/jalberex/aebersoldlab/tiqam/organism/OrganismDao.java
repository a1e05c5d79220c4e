package org.jalberex.aebersoldlab.tiqam.organism;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

/**
 * DAO for fetching/storing Organism objects.
 */
public final class OrganismDao extends HibernateDao<Long, Organism>
{
    /**
     * Query name for selecting all organisms with all associated objects
     * eager loaded.
     */
    public static final String SELECT_ALL_FETCH = "SelectAllOrganisms_FetchAll";

    private static final OrganismDao instance = new OrganismDao();

    /**
     * Get the singleton instance of this class.
     *
     * @return class instance
     */
    public static OrganismDao getInstance()
    {
        return instance;
    }

    public OrganismDao()
    {
        super(Organism.class);
    }
}
