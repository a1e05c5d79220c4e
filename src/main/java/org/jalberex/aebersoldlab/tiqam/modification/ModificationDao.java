/*
 * Hibernate DAO for Modification entities keyed by Long ids; ModificationManager uses its shared
 * instance for every read and write.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

public final class ModificationDao extends HibernateDao<Long, Modification>
{
    private static final ModificationDao instance = new ModificationDao();

    public static ModificationDao getInstance()
    {
        return instance;
    }

    public ModificationDao()
    {
        super(Modification.class);
    }

}
