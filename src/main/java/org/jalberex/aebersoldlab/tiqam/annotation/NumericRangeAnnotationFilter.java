package org.jalberex.aebersoldlab.tiqam.annotation;

import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Accepts the given annotation if its value is greater than or equal to {@code minValue} and less
 * than or equal to {@code maxValue} (according to {@link Comparable#compareTo(Object)}).
 * 
 */
public class NumericRangeAnnotationFilter<T extends Number & Comparable<T>> implements
    IAnnotationFilter<T> {

  private T minValue;
  private T maxValue;



  /**
   * Creates an instance of {@code NumericRangeAnnotationFilter}.
   * 
   * @param minValue
   * @param maxValue
   */
  public NumericRangeAnnotationFilter(T minValue, T maxValue) {
    super();
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  

  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilter#accept(org.
   * jalberex.aebersoldlab.tiqam.annotation.IAnnotation)
   */
  public boolean accept(IAnnotation<T> annotation) {
    if (LangUtils.compare(this.minValue, annotation.getValue()) <= 0
        && LangUtils.compare(this.maxValue, annotation.getValue()) >= 0)
      return true;
    else
      return false;
  }

}
