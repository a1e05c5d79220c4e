/*
 * Builds filters for float annotations, either comparing against one typed value with any
 * operator, or checking an inclusive range. Range endpoints pass through the interface as integers
 * scaled to two decimal places. The constructor fixes those scaled bounds and the default value,
 * and createFilter(int, int) turns the scaled integers back into floats.
 */
package org.jalberex.aebersoldlab.tiqam.annotation;

import java.math.RoundingMode;

import org.jalberex.aebersoldlab.core.util.ComparisonOperator;
import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Factory implementation for creating {@link IAnnotationFilter} instances for {@link Float}
 * annotation values.
 */
public class FloatAnnotationFilterFactory implements INumericAnnotationFilterFactory<Float> {

  /**
   * The unscaled lower bound, used as the default single test value.
   */
  private Float defaultValue;
  /**
   * Both bounds are scaled integers with getDecimalPlaces() places, so 12 stands for 0.12.
   */
  private int minValue;
  private int maxValue;




  /**
   * Creates an instance of {@code FloatAnnotationFilterFactory}.
   * 
   * @param minValue
   * @param maxValue
   */
  public FloatAnnotationFilterFactory(float minValue, float maxValue) {
    this.defaultValue = minValue;
    // Rounding the minimum down and the maximum up makes the integer range enclose the real
    // bounds. For example, 0.125 is held as 12 when it is the minimum and as 13 when it is the
    // maximum.
    this.minValue = LangUtils.unscale(minValue, 2, RoundingMode.DOWN);
    this.maxValue = LangUtils.unscale(maxValue, 2, RoundingMode.UP);
  }



  /*
   * (non-Javadoc)
   * 
   * @see org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#getType()
   */
  public Class<Float> getType() {
    return Float.class;
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#getComparisonOperators
   * ()
   */
  public ComparisonOperator[] getComparisonOperators() {
    // Every operator is offered, because floats are fully ordered.
    return ComparisonOperator.values();
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#isEnumValue()
   */
  public boolean isEnumValue() {
    return false;
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#getAllowedValues()
   */
  public Float[] getAllowedValues() {
    // There is no fixed list of floats, so callers must check isEnumValue() before calling this.
    throw new UnsupportedOperationException();
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#getDefaultValue()
   */
  public Float getDefaultValue() {
    return this.defaultValue;
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.INumericAnnotationFilterFactory#getMinValue()
   */
  public int getMinValue() {
    return this.minValue;
  }



  /**
   * @see org.jalberex.aebersoldlab.tiqam.annotation.INumericAnnotationFilterFactory#getDefaultMinValue()
   */
  public Integer getDefaultMinValue() {
    // The default range endpoints equal the bounds, so a blank range covers the whole span.
    return this.minValue;
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.INumericAnnotationFilterFactory#getMaxValue()
   */
  public int getMaxValue() {
    return this.maxValue;
  }



  /**
   * @see org.jalberex.aebersoldlab.tiqam.annotation.INumericAnnotationFilterFactory#getDefaultMaxValue()
   */
  public Integer getDefaultMaxValue() {
    return this.maxValue;
  }



  /**
   * @see org.jalberex.aebersoldlab.tiqam.annotation.INumericAnnotationFilterFactory#getDecimalPlaces()
   */
  public int getDecimalPlaces() {
    // Must match the 2 passed to unscale in the constructor, or scaled endpoints would be read at
    // the wrong magnitude.
    return 2;
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#createFilter(org.
   * jalberex.aebersoldlab.core.util.ComparisonOperator, java.lang.String)
   */
  public IAnnotationFilter<Float> createFilter(ComparisonOperator oper, String testValue)
      throws FilterValueException {

    try {
      // Float.valueOf also accepts forms such as "1e3" or "NaN". A null string throws
      // NullPointerException, which is not caught.
      return createFilter(oper, Float.valueOf(testValue));
    } catch (NumberFormatException ex) {
      throw new FilterValueException("Invalid float value: " + testValue, ex);
    }
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory#createFilter(org.
   * jalberex.aebersoldlab.core.util.ComparisonOperator, java.lang.Object)
   */
  public IAnnotationFilter<Float> createFilter(ComparisonOperator oper, Float testValue) {
    return new NumericAnnotationFilter<Float>(oper, testValue);
  }



  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jalberex.aebersoldlab.tiqam.annotation.INumericAnnotationFilterFactory#createFilter
   * (int, int)
   */
  public IAnnotationFilter<Float> createFilter(int min, int max) {
    // Scaled endpoints are turned back into floats, so 12 and 13 give the inclusive range 0.12 to
    // 0.13.
    float minF = (float) LangUtils.scale(min, getDecimalPlaces());
    float maxF = (float) LangUtils.scale(max, getDecimalPlaces());
    return new NumericRangeAnnotationFilter<Float>(minF, maxF);
  }

}
