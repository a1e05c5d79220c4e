/*
 * Hibernate DAO for ModificationSchemeSet entities keyed by Long ids, with a shared instance.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

import java.util.List;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

public class ModificationSchemeSetDao extends HibernateDao<Long, ModificationSchemeSet>
{
    public static final String SELECT_ALL_FETCH = "SelectAllModificationSchemeSets_FetchAll";

    private static final ModificationSchemeSetDao instance = new ModificationSchemeSetDao();

    public static ModificationSchemeSetDao getInstance()
    {
        return instance;
    }

    public ModificationSchemeSetDao()
    {
        super(ModificationSchemeSet.class);
    }
    public List<ModificationSchemeSet> findAll_Fetch() {
        // Runs the query named by SELECT_ALL_FETCH with no parameters and returns its list.
        return findByNamedQuery(SELECT_ALL_FETCH);
    }
}
