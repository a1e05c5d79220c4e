/*
 * Supplies filters for true/false annotations. Callers learn from isEnumValue and getAllowedValues
 * that the value is picked from a fixed list rather than typed. Every filter it builds is an
 * exact-match filter.
 */
package org.jalberex.aebersoldlab.tiqam.annotation;

import org.jalberex.aebersoldlab.core.util.ComparisonOperator;

/**
 * Factory implementation for creating {@link IAnnotationFilter} instances for {@link Boolean}
 * annotation values.
 */
public class BooleanAnnotationFilterFactory implements IAnnotationFilterFactory<Boolean> {

  /**
   * One shared instance is enough because the factory keeps no state.
   */
  public static final BooleanAnnotationFilterFactory INSTANCE = new BooleanAnnotationFilterFactory();



  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#getType()
   */
  public Class<Boolean> getType() {
    return Boolean.class;
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#getComparisonOperators
   * ()
   */
  public ComparisonOperator[] getComparisonOperators() {
    // Only EXACTLY is offered, because ordering comparisons mean nothing for booleans.
    return new ComparisonOperator[] {ComparisonOperator.EXACTLY};
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#isEnumValue()
   */
  public boolean isEnumValue() {
    return true;
  }



  /**
   * Always returns {@code {true, false}}.
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#getAllowedValues()
   */
  public Boolean[] getAllowedValues() {
    return new Boolean[] {Boolean.TRUE, Boolean.FALSE};
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#getDefaultValue()
   */
  public Boolean getDefaultValue() {
    // A blank test value defaults to true, so the default filter keeps annotations that are set.
    return Boolean.TRUE;
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#createFilter(org.
   * jalberex.aebersoldlab.core.util.ComparisonOperator, java.lang.String)
   */
  public IAnnotationFilter<Boolean> createFilter(ComparisonOperator oper, String testValue)
      throws FilterValueException {

    // Checking both spellings first matters because Boolean.valueOf turns any other text, such as
    // "yes", into false instead of failing. A null testValue throws NullPointerException here.
    if (testValue.equalsIgnoreCase("true") || testValue.equalsIgnoreCase("false")) {
      return createFilter(oper, Boolean.valueOf(testValue));
    } else {
      throw new FilterValueException("Invalid boolean value: " + testValue);
    }
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#createFilter(org.
   * jalberex.aebersoldlab.core.util.ComparisonOperator, java.lang.Object)
   */
  public IAnnotationFilter<Boolean> createFilter(ComparisonOperator oper, Boolean testValue) {
    // The operator is ignored; the filter always tests equality.
    return new EqualsAnnotationFilter<Boolean>(testValue);
  }



}
