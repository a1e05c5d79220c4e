/*
 * Eagerly created singleton Hibernate data access object for ModificationBean entities keyed by
 * Long; the private constructor blocks other instances.
 */
package org.jalberex.aebersoldlab.tiqam.modifications;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

public final class ModificationDao extends HibernateDao<Long, ModificationBean > {

    private static final ModificationDao instance = new ModificationDao();

    public static ModificationDao getInstance() {
        return instance;
    }
    
    private ModificationDao() {
        super( ModificationBean.class );
    }
}
