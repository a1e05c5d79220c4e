/*
 * Unit tests for Range's bound checks, size measures and containment, overlap, union and
 * intersection, each using fixed numeric bounds and checking exact expected results.
 */
package org.jalberex.aebersoldlab.core.numerics;

import org.junit.Assert;
import org.junit.Test;

public class RangeTest {
 /**
  * The default last is Double.MAX_VALUE; after lowering it to 3, a first of 5 would exceed last
  * and must be rejected.
  */
 @Test(expected = IllegalArgumentException.class)
    public void testSetInvalidMin() {
        Range range = new Range();
        range.setLast(3);
        range.setFirst(5);
    }

    /**
     * Mirror case: with first at 5, setting last to 3 falls below first.
     */
    @Test(expected = IllegalArgumentException.class)
    public void testSetInvalidMax() {
        Range range = new Range();
        range.setFirst(5);
        range.setLast(3);
    }    
    
    @Test
    public void testDefaultRangeIsUnbounded() {
        // Default bounds are plus and minus Double.MAX_VALUE, so even 1e300 and -1e300 lie inside.
        Range range = new Range();
        Assert.assertTrue(range.contains(0));
        Assert.assertTrue(range.contains(-1e300));
        Assert.assertTrue(range.contains(1e300));
    }

    @Test
    public void testGetScale() {

        // Size is 4.0269 - 1.0023 = 3.0246, checked within 1e-3; the expected scale of 2 is what
        // LangUtils.getDecimalOrder gives for that size.
        Range range = new Range(1.0023, 4.0269);

        Assert.assertEquals(3.0246, range.getSize(), 1e-3);
        Assert.assertEquals(2, range.getScale());

    }

    @Test
    public void testGetOrder() {

        // Size here is 217.99 - 1.547 = 216.443, for which the expected order is 3.
        Range range = new Range(1.5470, 217.99);

        Assert.assertEquals(3, range.getOrder());

    }

    @Test
    public void testContainsValue() {
        Range range = new Range(1, 10);
        // Both ends are inclusive, so 1 and 10 are inside while 0.5 and 10.5 fall just outside.
        Assert.assertTrue(range.contains(1));
        Assert.assertTrue(range.contains(5));
        Assert.assertTrue(range.contains(10));
        Assert.assertFalse(range.contains(0.5));
        Assert.assertFalse(range.contains(10.5));
    }

    @Test
    public void testContainsRange() {
        Range range = new Range(1, 10);

        // An identical range counts as contained because both comparisons allow equality.
        Range t0 = new Range(1, 10);
        Assert.assertTrue(range.contains(t0));

        Range t1 = new Range(2, 9);
        Assert.assertTrue(range.contains(t1));

        Range t2 = new Range(0, 9);
        Assert.assertFalse(range.contains(t2));

        Range t3 = new Range(2, 11);
        Assert.assertFalse(range.contains(t3));

        Range t4 = new Range(0, 11);
        Assert.assertFalse(range.contains(t4));

    }

    @Test
    public void testOverlaps() {
        Range range = new Range(1, 10);

        Range t0 = new Range(1, 10);
        Assert.assertTrue(range.overlaps(t0));

        Range t1 = new Range(2, 9);
        Assert.assertTrue(range.overlaps(t1));

        // t2 and t3 overlap through one endpoint each; t4 has neither endpoint inside [1, 10] but
        // contains it; t5 starts above 10 and passes none of the three checks.
        Range t2 = new Range(0, 9);
        Assert.assertTrue(range.overlaps(t2));

        Range t3 = new Range(2, 11);
        Assert.assertTrue(range.overlaps(t3));

        Range t4 = new Range(0, 11);
        Assert.assertTrue(range.overlaps(t4));

        Range t5 = new Range(10.1, 20);
        Assert.assertFalse(range.overlaps(t5));
    }


    @Test
    public void testUnion() {

        Range range = new Range(1, 10);

        // Union keeps the smaller first and the larger last: [1, 10] with [5, 15] gives [1, 15],
        // and a contained range leaves the outer bounds.
        Range t0 = new Range(5, 15);
        Assert.assertEquals(new Range(1, 15), range.union(t0));

        Range t1 = new Range(-5, 5);
        Assert.assertEquals(new Range(-5, 10), range.union(t1));

        Range t2 = new Range(2, 9);
        Assert.assertEquals(range, range.union(t2));

        Range t3 = new Range(0, 11);
        Assert.assertEquals(t3, range.union(t3));
    }

    @Test
    public void testIntersection() {
        Range range = new Range(1, 10);

        Range t0 = new Range(5, 15);
        // Intersection keeps the larger first and the smaller last, so [1, 10] with [5, 15] gives
        // [5, 10], and with [0, 11] gives [1, 10] back.
        Assert.assertEquals(new Range(5, 10), range.intersection(t0));

        Range t1 = new Range(-5, 5);
        Assert.assertEquals(new Range(1, 5), range.intersection(t1));

        Range t2 = new Range(2, 9);
        Assert.assertEquals(t2, range.intersection(t2));

        Range t3 = new Range(0, 11);
        Assert.assertEquals(range, range.intersection(t3));

    }

}
