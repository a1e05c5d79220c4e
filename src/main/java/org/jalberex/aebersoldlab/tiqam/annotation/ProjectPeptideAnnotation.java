/*
 * One annotation source's value for one project peptide, kept as a string. Identity is the peptide
 * id plus the source's name, so two annotations are equal exactly when both match.
 */
package org.jalberex.aebersoldlab.tiqam.annotation;

import org.jalberex.aebersoldlab.tiqam.db.BaseTiqamEntity;

/**
 * The value one annotation source gives one project peptide, kept as the factory's string form.
 */
public class ProjectPeptideAnnotation extends BaseTiqamEntity {

  private Long projectPeptideId;

  private String value;

  private ProjectPeptideAnnotationSource source;

  public Long getProjectPeptideId() {
    return projectPeptideId;
  }

  public void setProjectPeptideId(Long projectPeptideId) {
    this.projectPeptideId = projectPeptideId;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public ProjectPeptideAnnotationSource getSource() {
    return source;
  }

  public void setSource(ProjectPeptideAnnotationSource source) {
    this.source = source;
  }

  @Override
  protected Object[] getIdentityPropertyValues() {
    // A null source contributes null, so annotations without a source are told apart by peptide id
    // alone.
    return new Object[] { getProjectPeptideId(), getSource() == null ? null : getSource().getName() };
  }
}
