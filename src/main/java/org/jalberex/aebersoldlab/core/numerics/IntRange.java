/*
 * Represents an inclusive span of ints where either end may be open, stored as Integer.MIN_VALUE
 * or Integer.MAX_VALUE. The constructors and setters keep first no greater than last, while
 * translate and expand change the range in place without that check running again. Overlap, union
 * and intersection build new ranges from the two ends. toArray lists every member, and compareTo
 * orders by first and then last.
 */
package org.jalberex.aebersoldlab.core.numerics;

import java.text.MessageFormat;

import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Value class defining a range of integers.
 * <p/>
 * Units are not dealt with here. All values are assumed from the same unit. I.e.
 * m/z = X, intensity = Y, etc.
 */
public class IntRange implements Comparable<IntRange> {
  
  /**
   * Lists each int from first to last inclusive, e.g. (3,5) gives {3,4,5}.
   */
  public static int[] toArray(int first, int last) {
    return new IntRange(first, last).toArray();
  }

  /**
   * The lower limit of the range.
   */
  private int first = Integer.MIN_VALUE;
  
  /**
   * The upper limit of the range.
   */
  private int last = Integer.MAX_VALUE;
  
  
  /**
   * Creates an infinite range.
   */
  public IntRange() { this(null, null); }
  
  
  /**
   * @see IntRange#IntRange(Integer,Integer)
   */
  public IntRange(Integer value) { this(value, value); }


  /**
   * Creates a new range of integers from 'min' to 'max' inclusive.
   *
   * @param first the inclusive lower limit of the range. If 'null', negative infinity is used.
   * @param last the inclusive upper limit of the range, if 'null', positive infinity is used.
   */
  public IntRange(Integer first, Integer last) {
    // Checked here because setFirst runs while last still holds its default, so its own check
    // could not see the given last.
    if (first != null && last != null && first > last) throw new IllegalArgumentException("min must be <= max");
    // setFirst must run before setLast: last is still MAX_VALUE, so setFirst's check passes, and
    // setLast then compares against the new first.
    setFirst(first);
    setLast(last);
  }


  /**
   * Gets the lower limit of the range.
   *
   * @return the lower limit of the range. If the range is open, returns negative infinity.
   */
  public int getFirst() { return first; }
  public void setFirst(Integer first) {
    // Compares against the current last, so moving a range wholly upward, e.g. [1,5] to [10,20],
    // needs setLast before setFirst, and moving it wholly downward needs the reverse.
    if (first != null && first > last) throw new IllegalArgumentException("min must be <= max");
    this.first = first == null ? Integer.MIN_VALUE : first; 
  }
  
  /**
   * Gets the upper limit of the range.
   *
   * @return the upper limit of the range. If the range is open, returns positive infinity.
   */
  public int getLast() { return last; }
  public void setLast(Integer last) {
    if (last != null && last < first) throw new IllegalArgumentException("min must be <= max");
    this.last = last == null ? Integer.MAX_VALUE : last;
  }
  
  
  /**
   * Gets the size of the range, i.e. max - min + 1
   *
   * @return the size of the range
   */
  public int getSize() { return getSpan() + 1;}
  
 
  /**
   * Gets the span of the range, i.e. max - min
   *
   * @return the span of the range
   */
  public int getSpan() { return last - first; }
  
  
  /**
   * Calculates the scale of the range, i.e. the decimal value in scientific notation.
   *
   * @return the scale of the range
   * @see LangUtils#getDecimalOrder(int)
   */
  public int getScale() { return LangUtils.getDecimalOrder(getSpan()); }
  
  
  /**
   * Calculates the order of the range, i.e. the integer value in scientific notation.
   *
   * @return the order of the range
   * @see LangUtils#getIntegerOrder(int)
   */
  public int getOrder() { return LangUtils.getIntegerOrder(getSpan()); }

  
  /**
   * Tests if the specified value is contained by the range.
   *
   * @param value the value to test
   * @return 'true' if the range contains the supplied value
   */
  public boolean contains(int value) {
    // Both ends are inclusive, so [3,7] contains 3 and 7 but not 8.
    if (first <= value && last >= value) return true;
    return false;
  }
  
  
  /**
   * Tests if the range contains the supplied object.
   *
   * @param range the range coordinate to test
   * @return 'true' if the range contains the supplied value
   */
  public boolean contains(IntRange range) {
    if (first <= range.first && last >= range.last) return true;
    return false;
  }
  

  /**
   * Tests for range overlap.
   *
   * @param range the range to test for overlap
   * @return 'true' if ranges overlap, otherwise 'false'
   */
  public boolean overlaps(IntRange range) {
    // The first two tests catch an end of the other range falling inside this one, and the third
    // catches a range that surrounds this one. E.g. for [2,4] against [1,5], neither 1 nor 5 lies
    // in [2,4], but [1,5] contains [2,4], so they overlap.
    if (this.contains(range.first) || this.contains(range.last) || range.contains(this)) {
      return true;
    }
    return false;
  }
  

  /**
   * Returns the union of this and the specified object.
   *
   * @param range the object to union with this
   * @return the union of this and the specified object or 'null' of
   * the ranges do not overlap
   */
  public IntRange union(IntRange range) {
    // For [1,5] and [3,9] the union is [1,9]; ranges at adjacent integers, like [1,2] and [3,4],
    // do not overlap and give null.
    return this.overlaps(range) ?
      new IntRange(Math.min(first,range.first), Math.max(last,range.last)) :
      null;
  }
  
  
  /**
   * Returns the overlap of this and the specified range.
   *
   * @param range the object to intersect with this
   * @return the intersection of this and the specified object or 'null' of
   * the ranges do not overlap
   */
  public IntRange intersection(IntRange range) {
    // For [1,5] and [3,9] the intersection is [3,5].
    return this.overlaps(range) ?
      new IntRange(Math.max(first, range.first), Math.min(last, range.last)) :
      null;
  }
  

  /**
   * Translates the range by the specified amount; modifies the range itself.
   * <p/>
   * The translation 'dist' can be positive or negative.
   *
   * @param dist the number to translate, can be positive or negative
   * @return this range, with its first and last values translated
   */
  public IntRange translate(int dist) {
    // Changes this range in place, so any holder of the same object sees the shift.
    first += dist;
    last += dist;
    return this;
  }
  
  /**
   * Expand the range to include the specified value; modifies the current range
   * 
   * @param value the value to include
   * @return this range, expanded
   */
  public IntRange expand(int value) {
    // Moves only the end on the value's side, so first stays no greater than last; a value already
    // inside leaves the range unchanged.
    first = Math.min(first, value);
    last = Math.max(last, value);
    return this;    
  }


  /**
   * Return an int[] representation of the range.
   *
   * @return int[]
   */
  public int[] toArray() {
    // Allocates one slot per member, e.g. [3,5] gives size 3 and {3,4,5}.
    int size = getSize();
    int[] array = new int[size];
    for (int i = 0; i < size; i++) array[i] = first + i;
    return array;
  }
  
  
  /**
   * @see LangUtils#hashCode(int[])
   */
  public int hashCode() { 
    return LangUtils.hashCode(new int[]{ first, last });
  }
  
  
  /**
   * @see LangUtils#equals(Object,Object)
   */
  public boolean equals(Object obj) { return LangUtils.equals(this, obj); }
  
  
  /**
   * @see MessageFormat
   */
  public String toString() {
    return MessageFormat.format("Range[{0}:{1}]", first, last);
  }


  /**
   * Provides a sort order by min and then max.
   */
  public int compareTo(IntRange that) {
    // Orders by the lower limit and then by the upper, e.g. [1,5] sorts before [1,6], which sorts
    // before [2,3].
    boolean minEql = this.first == that.first;
    boolean maxEql = this.last == that.last;
    if (!minEql) return this.first < that.first ? -1 : 1;
    if (!maxEql) return this.last < that.last ? -1 : 1;
    return 0;
  }
}
