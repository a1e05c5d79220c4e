/*
 * Hibernate DAO for ModificationScheme entities keyed by Long ids, with a shared instance and a
 * lookup that runs a named query.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

import java.util.List;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

public class ModificationSchemeDao extends HibernateDao<Long, ModificationScheme>
{
    public static final String SELECT_ALL_FETCH_MODIFICATIONS = "SelectAllModificationSchemes_FetchModifications";

    private static final ModificationSchemeDao instance = new ModificationSchemeDao();

    public static ModificationSchemeDao getInstance()
    {
        return instance;
    }

    public ModificationSchemeDao()
    {
        super(ModificationScheme.class);
    }


    public List<ModificationScheme> findAll_FetchModifications() {
        // Runs the query named by SELECT_ALL_FETCH_MODIFICATIONS with no parameters.
        return findByNamedQuery(SELECT_ALL_FETCH_MODIFICATIONS);
    }

}
