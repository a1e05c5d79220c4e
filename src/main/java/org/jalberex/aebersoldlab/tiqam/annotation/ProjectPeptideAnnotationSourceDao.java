package org.jalberex.aebersoldlab.tiqam.annotation;

import java.util.List;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

/**
 * Performs persistence operations on {@link ProjectPeptideAnnotationSource} instances.
 */
public class ProjectPeptideAnnotationSourceDao extends
    HibernateDao<Long, ProjectPeptideAnnotationSource> {

  /**
   * The name of the query that selects annotation sources associated with a project ID.
   */
  public static final String SELECT_BY_PROJECT_ID = "SelectProjectPeptideAnnotationSourcesByProjectId";
  
  
  private static final ProjectPeptideAnnotationSourceDao instance = new ProjectPeptideAnnotationSourceDao();

  public static ProjectPeptideAnnotationSourceDao getInstance() {
    return instance;
  }



  /**
   * Creates an instance of {@code ProjectPeptideAnnotationSourceDao}.
   */
  public ProjectPeptideAnnotationSourceDao() {
    super(ProjectPeptideAnnotationSource.class);
  }



  /**
   * Returns the annotation sources associated with the given project ID.
   * 
   * @param projectId
   * @return see above
   */
  public List<ProjectPeptideAnnotationSource> findByProjectId(Long projectId) {
    return findByNamedQuery(SELECT_BY_PROJECT_ID, "projectId", projectId);
  }


} // end of class ProjectPeptideAnnotationSourceDao
