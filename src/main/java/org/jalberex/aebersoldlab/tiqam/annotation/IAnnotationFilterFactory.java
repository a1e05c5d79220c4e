package org.jalberex.aebersoldlab.tiqam.annotation;

import org.jalberex.aebersoldlab.core.util.ComparisonOperator;

/**
 * Factory for creating {@link IAnnotationFilter} instances for use with annotation data values.
 * 
 */
public interface IAnnotationFilterFactory<T> {

  /**
   * Returns the operators that are supported by created filters.
   * 
   * @return see above
   */
  public ComparisonOperator[] getComparisonOperators();

  
  /**
   * Returns the data type parsed by this factory.
   * 
   * @return see above
   */
  public Class<T> getType();


  /**
   * Returns {@code true} if this filter factory defines enumerated values for test value creation.
   * 
   * @return see above
   */
  public boolean isEnumValue();


  /**
   * Returns the set of allowed values for this filter.
   * 
   * @return see above
   */
  public T[] getAllowedValues();


  /**
   * Returns a default value for creating a filter for this annotation type with blank test value.
   * 
   * @return see above
   */
  public T getDefaultValue();


  /**
   * Creates a filter with the given operator and test value, parsing the test value according to
   * the appropriate data type syntax rules.
   * 
   * @param oper
   * @param testValue
   * @return see above
   * @throws FilterValueException
   *           thrown if {@code testValue} is not valid for the target data type
   */
  public IAnnotationFilter<T> createFilter(ComparisonOperator oper, String testValue)
      throws FilterValueException;


  /**
   * Creates a filter with the given operator and test value.
   * 
   * @param oper
   * @param testValue
   * @return see above
   */
  public IAnnotationFilter<T> createFilter(ComparisonOperator oper, T testValue);
}
