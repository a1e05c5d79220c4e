/*
 * Holds a mutable pair of doubles, an x position and a y value, used as a point in one- or
 * two-dimensional data. Points sort by x and then y, and they compare equal through LangUtils.
 * translate returns a new point rather than moving this one, while the setters change it in place.
 */
package org.jalberex.aebersoldlab.core.numerics;

import java.text.MessageFormat;

import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * A simple data point class for use in 1D data or simple 2D data coordinate. X, Y
 */
public class DataPoint implements Comparable<DataPoint> {
  /**
   * The data point value in the X axis.
   */
  private double x;

  /**
   * The data point value in the Y axis. The y-value is the 'value' if X is a position.
   */
  private double y;
  
  
  public DataPoint(){}
  public DataPoint(double x,double y) {
    this.x = x;
    this.y = y;
  }


  /**
   * Gets the X of the data point pair. This is typically a location such as time or m/z.
   * @return the X value of the data point pair.
   */
  public double getX() { return x; }
  
  
  /**
   * Sets the X of this data point pair.
   * @param x the new X.
   */
  public void setX(double x) { this.x = x; }


  /**
   * Gets the Y of the data point pair. The y-value is often the 'value' such as intensity.
   * @return the Y value of the data point pair.
   */
  public double getY() { return y; }

  
  /**
   * Sets the Y of this data point pair.
   * @param y the new Y.
   */
  public void setY(double y) { this.y = y; }

  
  /**
   * Creates a new data point whose X and Y values have been translated
   * by the specified distances.
   *
   * @param xDist the distance to translate the X of the new data point
   * @param yDist the distance to translate the Y of the new data point
   * @return original with the X and Y values translated
   */
  public DataPoint translate(double xDist, double yDist) {
    return new DataPoint(x + xDist, y + yDist); // doesn't modify original
  }
    
  
  /**
   * @see org.jalberex.aebersoldlab.core.util.LangUtils#equals(Object,Object)
   */
  public boolean equals(Object obj) { return LangUtils.equals(this, obj); }
  
  
  /**
   * Provides a sort order by x and then y.
   */
  public int compareTo(DataPoint that) {
    // Equality is tested on the raw bit patterns, so 0.0 and -0.0 count as different while two NaN
    // values count as equal.
    boolean xEql = Double.doubleToLongBits(x) == Double.doubleToLongBits(that.x);
    boolean yEql = Double.doubleToLongBits(y) == Double.doubleToLongBits(that.y);
    // For example, (1,5) against (1,3): the x bits match, so y decides, and 5 > 3 gives 1.
    if (!xEql) return x < that.x ? -1 : 1;
    if (!yEql) return y < that.y ? -1 : 1;
    return 0;
  }
  
  
  /**
   * @see org.jalberex.aebersoldlab.core.util.LangUtils#hashCode(int[])
   */
  public int hashCode() {
    // Casting each long bit pattern to int keeps only its low 32 bits before the two are combined.
    return LangUtils.hashCode(new int[] {(int)Double.doubleToLongBits(x), (int)Double.doubleToLongBits(y)});
  }
  
  
  /**
   * @see MessageFormat
   */
  public String toString() {
    // MessageFormat formats the doubles with the default locale's number format, so large values
    // may show grouping separators, e.g. (1,234.5,2).
    return MessageFormat.format("({0},{1})", x, y);
  }
}
