/*
 * Singleton data-access object for Protein entities. Each finder runs a named query whose
 * parameter "eid" is bound to the given experiment id, and returns all, the valid, or the invalid
 * proteins of that experiment. The three constants are the query names passed to findByNamedQuery.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.util.List;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

public class ProteinDao extends HibernateDao<Long, Protein> {
    
    public static final String SELECT_ALL_PROTEINS = "SelectAllProteinsForExperiment";
    public static final String SELECT_VALID_PROTEINS = "SelectValidProteinsForExperiment";
    public static final String SELECT_INVALID_PROTEINS = "SelectInvalidProteinsForExperiment";
    
    /**
     * Built eagerly when the class loads. The private constructor leaves getInstance as the only
     * way to obtain it, so all callers share this one DAO.
     */
    private static final ProteinDao instance = new ProteinDao();
    public static ProteinDao getInstance() {
        return instance;
    }
    
    private ProteinDao() {
        super(Protein.class);
    }
    
    public List<Protein> findAllForExperimentId(Long experimentId) {
        return findByNamedQuery(SELECT_ALL_PROTEINS, "eid", experimentId);
    }
    
    public List<Protein> findValidForExperimentId(Long experimentId) {
        return findByNamedQuery(SELECT_VALID_PROTEINS, "eid", experimentId);
    }
    
    public List<Protein> findInvalidForExperimentId(Long experimentId) {
        return findByNamedQuery(SELECT_INVALID_PROTEINS, "eid", experimentId);
    }
}
