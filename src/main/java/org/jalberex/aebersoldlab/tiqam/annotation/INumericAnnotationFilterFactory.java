package org.jalberex.aebersoldlab.tiqam.annotation;

public interface INumericAnnotationFilterFactory<T extends Number> extends
    IAnnotationFilterFactory<T> {

  /**
   * Returns the minimum value for a range filter.
   * 
   * @return see above
   */
  public int getMinValue();


  /**
   * Returns the maximum value for a range filter.
   * 
   * @return see above
   */
  public int getMaxValue();

  /**
   * Returns the number of decimal places represented by scaled integer range endpoints, according
   * to the return values of {@link #getMinValue()} and {@link #getMaxValue()}.
   * 
   * @return see above
   */
  public int getDecimalPlaces();

  /**
   * Returns a default value for creating a range filter for this annotation type with blank min
   * range value; this method may return {@code null}.
   * 
   * @return see above
   */
  public Integer getDefaultMinValue();


  /**
   * Returns a default value for creating a range filter for this annotation type with blank max
   * range value; this method may return {@code null}.
   * 
   * @return see above
   */
  public Integer getDefaultMaxValue();

  /**
   * Creates a filter that accepts values in the given range (should be compatible with the
   * {@link #getComparisonOperators()} operator array).
   * 
   * @param min
   * @param max
   * @return see above
   */
  public IAnnotationFilter<T> createFilter(int min, int max);

}
