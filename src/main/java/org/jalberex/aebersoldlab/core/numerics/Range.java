package org.jalberex.aebersoldlab.core.numerics;

import java.text.MessageFormat;

import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * <p>Represents a range of decimal values. The range is typical defined by <code>first</code> and <code>last</code>. A
 * range element is then considered to have the closed set [<code>first</code>&#44; <code>last</code>].</p>
 *
 */

public class Range implements Comparable<Range>, Cloneable {

    /**
     * Returns a Range such that first = <code>n - delta</code> and last = <code> n + delta</code>
     *
     * @param n center of range
     * @param delta delta around centver
     * @return delta range
     */
    public static Range delta(double n, double delta) {
        return new Range(n - delta, n + delta);
    }

    private double first = -Double.MAX_VALUE;
    private double last = Double.MAX_VALUE;

    /**
     * Construct a new range from <code>-Double.MAX_VALUE</code> to <code>Double.MAX_VALUE</code>.
     *
     */
    public Range() {
    }

    /**
     * Construct a new range with the specified lower and upper bounds.
     *
     * @param value range bounds
     */
    public Range(double value) {
        this(value, value);
    }

    /**
     * Construct a new range with the specified lower and upper bounds.
     *
     * @param first lower bound
     * @param last  upper bound
     */
    public Range(double first, double last) {

        if (first > last) {
            throw new IllegalArgumentException("first must be <= last");
        }

        this.first = first;
        this.last = last;
    }

    /**
     * Construct a copy of the specified range.
     *
     * @param r range to copy
     */
    public Range(Range r) {
        this.first = r.first;
        this.last = r.last;
    }

    /**
     * Returns the first element in the range.
     *
     * @return the first element in the range
     */
    public double getFirst() {
        return first;
    }

    /**
     * Sets the first element in the range.
     *
     * @param first the first element in the range
     */
    public void setFirst(double first) {

        if (first > this.last) {
            throw new IllegalArgumentException("first must be <= last");
        }

        this.first = first;
    }

    /**
     * Returns the last element in the range.
     *
     * @return the last element in the range
     */
    public double getLast() {
        return last;
    }

    /**
     * Sets the last element in the range.
     *
     * @param last the last element in the range
     */
    public void setLast(double last) {

        if (last < this.first) {
            throw new IllegalArgumentException("first must be <= last");
        }

        this.last = last;
    }

    /**
     * Returns the size of the range.
     *
     * @return the size of the range
     */
    public double getSize() {
        return last - first;
    }

    /**
     * Gets the scale of this range expressed as a signed base-10 decimal exponent of the size
     * of this range.
     *
     * @return a signed base-10 decimal exponent
     */
    public int getScale() {

        return LangUtils.getDecimalOrder(getSize());
    }

    /**
     * Gets the scale of this range expressed as the order of magnitude of the size of this range.
     *
     * @return order of magnitude
     */
    public int getOrder() {
        return LangUtils.getIntegerOrder(getSize());
    }

    /**
     * Tests whether the specified element falls within this <code>Range</code>
     *
     * @param value the element to test withing this <code>Range</code>
     *
     * @return <code>true</code> if <code>value</code> is within this <code>Range</code>
     */
    public boolean contains(double value) {

        if ((first <= value) && (last >= value)) {
            return true;
        }

        return false;
    }

    /**
     * Tests whether <code>other</code> is contained with this range.
     *
     * @param other test Range
     *
     * @return <code>true</code> if <code>other</code> is contained withing this range
     */
    public boolean contains(Range other) {

        if ((first <= other.first) && (last >= other.last)) {
            return true;
        }

        return false;
    }

    /**
     * Tests whether  <code>other</code> overlaps this range.
     *
     * @param other test range
     *
     * @return <code>true</code> if other overlaps this range
     */
    public boolean overlaps(Range other) {

        if (!(contains(other.first) || contains(other.last) || other.contains(this))) {
            return false;
        }

        return true;
    }

    /**
     * Returns the union of this range with <code>other</code>. A new range is created with first = <code>minimum(this.first,
     * other.first)</code> and last = <code>max(this.last, other.last)</code>. If this range does not <code>overlap other</code>
     * then <code>null</code> is returned.
     *
     * @param other the other range
     *
     * @return the union of this range with <code>other</code> or null if the two ranges do not overlap.
     */
    public Range union(Range other) {
        return overlaps(other) ? new Range(Math.min(first, other.first), Math.max(last, other.last)) : null;
    }

    /**
     * Gets the intersection of this range with <code>other</code>. Returns the range [0, 0] if the two do not ovelap.
     *
     * @param other ragne to intersect
     *
     * @return the intersection of this range with "other"
     */
    public Range intersection(Range other) {
        return overlaps(other) ? new Range(Math.max(first, other.first), Math.min(last, other.last)) : new Range(0);
    }

    /**
     * Translate this range by a fixed value without changing the size of the range.
     *
     * @param dist translation distance
     *
     * @return this range
     */
    public Range translate(double dist) {
        this.first += dist;
        this.last += dist;
        return this;
    }

    /**
     * Expand the range to contain <code>value</code>. If <code>value</code> is contained within the current bounds then
     * nothing is changed. Otherwise, if <code>value</code> &lt; <code>first</code> then <code>first</code> will be set to equal
     * <code>value</code>. If <code>value</code> &gt; <code>last</code> then <code>last</code> will be set to <code>value</code>.
     *
     * @param value expansion target value.
     *
     * @return this expanded <code>Range</code>
     */
    public Range expand(double value) {
        if (contains(value)) {
            return this;
        } else {
            first = Math.min(first, value);
            last = Math.max(last, value);
            return this;
        }
    }

    /**
     * Expand the range to include <code>value</code>, so long as it is greater than <code>min</code>.
     *
     * @param value value to include in range if value greater than min
     * @param min   exclusive lower bound
     *
     * @return this range
     */
    public Range expand(double value, double min) {

        if (value > min) {
            if(first <= min) {  // a first bound not above min is replaced outright
                first = value;
            }
            else
            {
                first = Math.min(first, value);
            }
            last = Math.max(last, value);
        }
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return LangUtils.hashCode(new int[]{(int) Double.doubleToLongBits(last),
                (int) Double.doubleToLongBits(first)});
    }

    /**
     * Tests the equality of this range with another.
     *
     * @param obj the other range
     *
     * @return <code>true</code> if the two ranges have the same bounds
     */
    @Override
    public boolean equals(Object obj) {
        return LangUtils.equals(this, obj);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return MessageFormat.format("Range[{0}:{1}]", first, last);
    }


    /**
     * Compares this range's bounds to that of another. If the values of <code>first</code> are equivalent then
     * <code>last</code> is considered. The range with the smaller decimal value is considered less than the other.
     *
     * @param other the other range
     *
     * @return -1 if this range is less; 0 if they are equal; +1 if this range is greater
     */
    @Override
    public int compareTo(Range other) {
        boolean firstEql = Double.doubleToLongBits(first) == Double.doubleToLongBits(other.first);
        boolean lastEql = Double.doubleToLongBits(last) == Double.doubleToLongBits(other.last);
        if (!firstEql) {
            return (first < other.first) ? -1 : 1;
        } else if (!lastEql) {
            return (last < other.last) ? -1 : 1;
        } else {
            return 0;
        }
    }

    /**
     * Compares the value to the ends of the range.
     * <p/>
     *
     * @param value the value to compare
     *
     * @return <code>&#45;1</code> if <code>value</code> is less than <code>first</code>;
     *         <code>0</code> if <code>value</code> is between <code>first</code> and <code>last</code>
     *         <code>1</code> if <code>value</code> is greater than <code>last</code>
     */
    public int compareValue(double value) {
        if (value < first) {
            return -1;
        } else if (value > last) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() {
        // primitive so no need for deep copy.
        return new Range(this);
    }
}
