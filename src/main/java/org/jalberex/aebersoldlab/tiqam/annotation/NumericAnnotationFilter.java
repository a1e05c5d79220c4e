package org.jalberex.aebersoldlab.tiqam.annotation;

import org.jalberex.aebersoldlab.core.util.ComparisonOperator;
import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Compares the annotation value to the test value using the given {@link ComparisonOperator}.
 * 
 */
public class NumericAnnotationFilter<T extends Number & Comparable<T>> implements
    IAnnotationFilter<T> {

  private ComparisonOperator oper;
  private T value;



  /**
   * Creates an instance of {@code NumericAnnotationFilter}.
   * 
   * @param oper
   * @param value
   */
  public NumericAnnotationFilter(ComparisonOperator oper, T value) {
    super();
    this.oper = oper;
    this.value = value;
  }



  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilter#accept(org.
   * jalberex.aebersoldlab.tiqam.annotation.IAnnotation)
   */
  public boolean accept(IAnnotation<T> annotation) {
    int result = LangUtils.compare(annotation.getValue(), this.value);
    return this.oper.evaluate(result, 0);
  }

}
