/*
 * Singleton data-access object for Quantitation entities. Its one finder runs a named query that
 * binds the given transition id to the parameter "id" and returns the matching quantitations.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.util.List;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

public final class QuantitationDao extends HibernateDao<Long, Quantitation> {
    
    private static final String SELECT_BY_TRANSITION_ID = "SelectQuantitationsByTransitionId";
    
    private static final QuantitationDao instance = new QuantitationDao();
    public static QuantitationDao getInstance() {
        return instance;
    }
    
    private QuantitationDao() {
        super(Quantitation.class);
    }
    
    public List<Quantitation> findByTransitionId(Long transitionId) {
        return findByNamedQuery(SELECT_BY_TRANSITION_ID, "id", transitionId);
    }

}
