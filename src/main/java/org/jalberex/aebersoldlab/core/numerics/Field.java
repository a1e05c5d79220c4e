/*
 * Models an axis-aligned rectangle as a pair of Range objects, one per axis. Constructors given
 * raw coordinates or two points sort each pair, so the lower value always becomes the range start.
 * Edge and corner queries take the bit-flag constants and read the range ends. contains, overlaps
 * and intersection combine the per-axis Range tests, while translate and expand change the held
 * Range objects in place and return this.
 */
package org.jalberex.aebersoldlab.core.numerics;

import java.text.MessageFormat;

import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Class defining a field.
 * A field is defined at the intersection of an x-range and a y-range.
 */
public class Field implements Cloneable {
  /**
   * Single-bit flags that can be combined with OR; the corner constants below are such
   * combinations.
   */
  public static final int LEFT = 0x0002;
  public static final int TOP = 0x0004;
  public static final int RIGHT = 0x0008;
  public static final int BOTTOM = 0x0010;
  
  public static final int TOP_LEFT = LEFT | TOP;
  public static final int BOTTOM_LEFT = LEFT | BOTTOM;
  public static final int TOP_RIGHT = RIGHT | TOP;
  public static final int BOTTOM_RIGHT = RIGHT | BOTTOM;
  

  /**
   * The range of the x dimension.
   */
  private Range x;
  
  /**
   * The range of the y dimension.
   */
  private Range y;


  public Field(Range x, Range y) {
    if (x == null || y == null) throw new IllegalArgumentException("x and y must be non-null");
    this.x = x;
    this.y = y;
  }

  /**
   * Accepts two opposite corners in any order, e.g. (5,2) and (3,6) yield x 3..5 and y 2..6.
   */
  public Field(DataPoint dp1, DataPoint dp2) {
    if (dp1 == null || dp2 == null) throw new IllegalArgumentException("x and y must be non-null");
    init(dp1.getX(), dp2.getX(), dp1.getY(), dp2.getY());
  }

  public Field(double x1, double x2, double y1, double y2) {
    init(x1, x2, y1, y2);
  }
  
  private void init(double x1, double x2, double y1, double y2) {
    x = new Range(Math.min(x1,x2), Math.max(x1,x2));
    y = new Range(Math.min(y1,y2), Math.max(y1,y2));
  }
  
  
  public Range getX() { return x; }
  /**
   * Stores the given Range without copying, so later changes to it change this field.
   */
  public void setX(Range x) { this.x = x; }

  
  public Range getY() { return y; }
  public void setY(Range y) { this.y = y; }
  
  
  public double getArea() { return x.getSize() * y.getSize(); }
  
  /**
   * The coordinates of the resultant field will be ordered,
   * ascending along the respective x and y axes.
   */
  public Field getEdge(int edge) {
    // Only an exact match against a single-edge constant collapses an axis; a combined flag such
    // as TOP_LEFT matches none and returns a copy of the whole field. For (1..5,1..5) and LEFT,
    // both x values take the first end, giving x 1..1 and y 1..5.
    double x1 = (RIGHT == edge) ? x.getLast() : x.getFirst();
    double x2 = (LEFT == edge) ? x.getFirst() : x.getLast();
    double y1 = (TOP == edge) ? y.getLast() : y.getFirst();
    double y2 = (BOTTOM == edge) ? y.getFirst() : y.getLast();
    return new Field(x1, x2, y1, y2);
  }
  
  /**
   * Gets data point defining one of the four corners of the field.
   */
  public DataPoint getCorner(int corner) {
    // A corner without the LEFT bit takes the right end, and one without BOTTOM takes the top end,
    // so TOP_RIGHT gives (last x, last y).
    double x = hasEdge(corner, LEFT) ? this.x.getFirst() : this.x.getLast();
    double y = hasEdge(corner, BOTTOM) ? this.y.getFirst() : this.y.getLast();
    return new DataPoint(x, y);
  }
  
  
  /**
   * Simple utility method for identifying a bit flag set
   */
  private boolean hasEdge(int corner, int edge) {
    if ((corner & edge) == edge) return true;
    return false;
  }


  public boolean contains(DataPoint dp) {
    if (x.contains(dp.getX()) && y.contains(dp.getY())) return true;
    return false;
  }
  
  
  public boolean contains(Field that) {
    if (x.contains(that.x) && y.contains(that.y)) return true;
    return false;
  }
  
  
  public boolean overlaps(Field that) {
    if (this.x.overlaps(that.x) && this.y.overlaps(that.y)) return true;
    return false;
  }


  public Field intersection(Field that) {
    // Fields that do not overlap yield null, which callers must check.
    if (!this.overlaps(that)) return null;
    Range x = this.x.intersection(that.x);
    Range y = this.y.intersection(that.y);
    return new Field(x, y);
  }
  
  
  public Field translate(double xDist, double yDist) {
    // Both axes change in place and this is returned, so any holder of the same Range objects sees
    // the move.
    x.translate(xDist);
    y.translate(yDist);
    return this;
  }
  
  
  public Field expand(DataPoint dp) {
    // A point already inside leaves the field untouched; otherwise each axis grows only as far as
    // needed to reach it.
    if (this.contains(dp)) return this;
    x.expand(dp.getX());
    y.expand(dp.getY());
    
    return this;
  }
  
  
  public int hashCode() {
    return LangUtils.hashCode(new int[]{x.hashCode(), y.hashCode()});
  }
  
  
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    Field that = (Field)obj;
    if (x.equals(that.x) && y.equals(that.y)) return true;
    return false;
  }
  
  
  public String toString() {
    return MessageFormat.format("x{0},y{1}", x, y);
  }


  public Object clone() {
    // Clones each Range so the copy does not share state with this field.
    return new Field((Range)x.clone(), (Range)y.clone());
  }
}
