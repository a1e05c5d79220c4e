/*
 * ProjectDao is a single shared DAO for Project that runs Hibernate named queries through the base
 * HibernateDao. The shallow and full lookups differ only in which named query they run. The count
 * and exists methods read a single Long result.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.util.List;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

public class ProjectDao extends HibernateDao<Long, Project> {

    /**
     * These are named-query names, not query text, so each must match a query defined in the
     * Hibernate mapping.
     */
    public static final String SELECT_ALL_SHALLOW = "SelectProjects_Shallow";
    public static final String SELECT_SHALLOW = "SelectProjectById_Shallow";
    public static final String SELECT_FULL = "SelectProjectById_Full";
    public static final String SELECT_MINIMAL = "SelectAvailableProjects";
    public static final String COUNT = "CountProjects";    
    private static final String EXISTS = "CountProjectsByName";
    
    /**
     * Created eagerly with a private constructor, so getInstance always returns this one object.
     */
    private static final ProjectDao instance = new ProjectDao();
    
    public static ProjectDao getInstance() {
        return instance;
    }
    
    private ProjectDao() {
        super(Project.class);
    }
    
    public List<Project> findAll_Shallow() {
        return findByNamedQuery(SELECT_ALL_SHALLOW);
    }
    
    public Project findById_Shallow(Long id) {
        return findUniqueByNamedQuery(SELECT_SHALLOW, "id", id);
    }
    
    public Project findById_Deep(Long id) {
        return findUniqueByNamedQuery(SELECT_FULL, "id", id);
    }
    
    public List<Project> getProjects_Minimal() {
        return findByNamedQuery(SELECT_MINIMAL);
    }

    public long count() {
        return findUniqueByNamedQuery(COUNT, Long.class);
    }

    public boolean exists(String name) {
        // The result is unboxed for the comparison, so a count of 0 gives false and any positive
        // count gives true.
        Long projectsWithThisName = findUniqueByNamedQuery(EXISTS, "name", name, Long.class);
        if (projectsWithThisName > 0) {
            return true;
        }
        return false;
    }
}
