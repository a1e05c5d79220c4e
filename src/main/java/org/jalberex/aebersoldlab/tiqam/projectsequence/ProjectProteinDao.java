package org.jalberex.aebersoldlab.tiqam.projectsequence;

import java.util.List;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

public class ProjectProteinDao extends HibernateDao<Long, ProjectProtein> {
	
	public static final String SELECT_BY_PROJECT_ID = "SelectProjectProteinsByProjectId";
	
	private static final ProjectProteinDao INSTANCE = new ProjectProteinDao();
		
	public static ProjectProteinDao getInstance() {
		return INSTANCE;
	}
	
	public ProjectProteinDao() {
		super(ProjectProtein.class);
	}
	
	/**
	 * Finds all ProjectProteins for a given project id
	 * 
	 * @param projectId
	 *            the project id
	 * @return a list of ProjectProtein instances
	 */
	public List<ProjectProtein> findByProjectId(Long projectId) {
		return findByNamedQuery(SELECT_BY_PROJECT_ID, "projectId", projectId);		
	}
	
}
