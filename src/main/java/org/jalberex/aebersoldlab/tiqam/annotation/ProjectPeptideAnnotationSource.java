package org.jalberex.aebersoldlab.tiqam.annotation;

import java.util.Set;

import org.jalberex.aebersoldlab.core.collections.DelayedInitializationCollection;
import org.jalberex.aebersoldlab.tiqam.db.BaseNamedTiqamEntity;

/**
 * A named set of peptide annotations of one project, read by one annotation factory from one or
 * more files.
 */
public class ProjectPeptideAnnotationSource extends BaseNamedTiqamEntity {

  private String type;

  private String details;

  private Long projectId;

  private Set<ProjectPeptideAnnotation> annotations = DelayedInitializationCollection.hashSetInstance();

  /**
   * @return the label of the annotation factory that read the files
   */
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * @return the comma-separated paths of the files read
   */
  public String getDetails() {
    return details;
  }

  public void setDetails(String details) {
    this.details = details;
  }

  public Long getProjectId() {
    return projectId;
  }

  public void setProjectId(Long projectId) {
    this.projectId = projectId;
  }

  public Set<ProjectPeptideAnnotation> getAnnotations() {
    return annotations;
  }

  public void setAnnotations(Set<ProjectPeptideAnnotation> annotations) {
    this.annotations = annotations;
  }

  /**
   * Adds an annotation and makes this its source.
   */
  public void addAnnotation(ProjectPeptideAnnotation annotation) {
    annotation.setSource(this);
    annotations.add(annotation);
  }

  /**
   * @return the registered annotation factory of this source's type
   */
  public IAnnotationFactory<?, ?> getAnnotationFactory() {
    return AnnotationSources.getAnnotationFactory(getType());
  }

  @Override
  protected Object[] getIdentityPropertyValues() {
    return new Object[] { getProjectId(), getName() };
  }
}
