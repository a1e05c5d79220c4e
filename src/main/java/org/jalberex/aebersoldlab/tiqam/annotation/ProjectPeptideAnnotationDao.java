package org.jalberex.aebersoldlab.tiqam.annotation;

import org.jalberex.aebersoldlab.core.db.HibernateDao;

/**
 * Performs persistence operations on {@link ProjectPeptideAnnotation} instances.
 */
public class ProjectPeptideAnnotationDao extends HibernateDao<Long, ProjectPeptideAnnotation> {

  private static final ProjectPeptideAnnotationDao instance = new ProjectPeptideAnnotationDao();

  public static ProjectPeptideAnnotationDao getInstance() {
    return instance;
  }



  /**
   * Creates an instance of {@code ProjectPeptideAnnotationDao}.
   */
  public ProjectPeptideAnnotationDao() {
    super(ProjectPeptideAnnotation.class);
  }

}
