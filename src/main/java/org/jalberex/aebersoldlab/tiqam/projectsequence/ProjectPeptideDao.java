package org.jalberex.aebersoldlab.tiqam.projectsequence;

import java.util.List;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

/**
 * Data access object for working with ProjectPeptide instances
 *
 */
public class ProjectPeptideDao extends HibernateDao<Long, ProjectPeptide> {

	public static final String SELECT_BY_PROJECT_ID = "SelectProjectPeptidesByProjectId";
	
	private static final ProjectPeptideDao instance = new ProjectPeptideDao();
	
	/**
	 * @return the singleton instance of this DAO
	 */
	public static ProjectPeptideDao getInstance() {
		return instance;
	}

	public ProjectPeptideDao() {
		super(ProjectPeptide.class);
	}
	
	/**
	 * Finds all ProjectPeptides for a given project id
	 * 
	 * @param projectId
	 *            the project id
	 * @return a list of ProjectPeptide instances
	 */
	public List<ProjectPeptide> findByProjectId(Long projectId) {
		return findByNamedQuery(SELECT_BY_PROJECT_ID, "projectId", projectId);		
	}
}
