package org.jalberex.aebersoldlab.tiqam.annotation;

import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Accepts the annotation if the test value equals (using {@link Object#equals(Object)} the
 * annotation value.
 * 
 */
public class EqualsAnnotationFilter<T> implements IAnnotationFilter<T> {

  private T testValue;



  /**
   * Creates an instance of {@code EqualsAnnotationFilter}.
   * 
   * @param testValue
   */
  public EqualsAnnotationFilter(T testValue) {
    super();
    this.testValue = testValue;
  }



  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilter#accept(org.
   * jalberex.aebersoldlab.tiqam.annotation.IAnnotation)
   */
  public boolean accept(IAnnotation<T> annotation) {
    return LangUtils.nullOrEqual(this.testValue, annotation.getValue());
  }

}
