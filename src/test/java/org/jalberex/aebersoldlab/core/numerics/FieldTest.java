/*
 * Checks Field's geometry against a square spanning 1 to 5 on both axes: constructor reordering,
 * inclusive containment, edges, corners, overlap, intersection and in-place translation. Most
 * assertions compare through Field and DataPoint equality, so these tests also depend on both
 * equals methods.
 */
package org.jalberex.aebersoldlab.core.numerics;

import org.junit.Assert;
import org.junit.Test;

public class FieldTest {


  @Test
  public void testConstructor() {
    // test reordering of constructor args
    Field field = new Field(new DataPoint(5,2), new DataPoint(3,6));
    // Constructor arguments (5,2) and (3,6) must come out sorted as x 3..5 and y 2..6.
    Assert.assertEquals(Double.valueOf(3d), Double.valueOf(field.getX().getFirst()));
    Assert.assertEquals(Double.valueOf(5d), Double.valueOf(field.getX().getLast()));
    Assert.assertEquals(Double.valueOf(2d), Double.valueOf(field.getY().getFirst()));
    Assert.assertEquals(Double.valueOf(6d), Double.valueOf(field.getY().getLast()));
  }
  
  
  @Test
  public void testContainsDataPoint() {
    Field field = new Field(1d, 5, 1, 5);
    // Boundary points count as inside, so both ends of each range are inclusive.
    Assert.assertTrue(field.contains(new DataPoint(1, 1)));
    Assert.assertTrue(field.contains(new DataPoint(5, 5)));
    Assert.assertTrue(field.contains(new DataPoint(3, 3)));
    Assert.assertFalse(field.contains(new DataPoint(0.9, 0.9)));
    Assert.assertFalse(field.contains(new DataPoint(5.1, 0.9)));
    Assert.assertFalse(field.contains(new DataPoint(0.9, 5.1)));
    Assert.assertFalse(field.contains(new DataPoint(5.1, 5.1)));
  }
  
  
  @Test
  public void testContainsField() {
    Field field = new Field(1d, 5, 1, 5);
    Assert.assertTrue(field.contains(field));
    Assert.assertTrue(field.contains(new Field(2d, 4, 2, 4)));
    // A field reaching outside on the low side is not contained, even though it partly overlaps.
    Assert.assertFalse(field.contains(new Field(0d, 3, 0, 3)));
  }
  
  
  @Test
  public void testGetEdge() {
    Field field = new Field(1d, 5, 1, 5);
    // Each edge is a degenerate field with one axis collapsed to a single value.
    Assert.assertEquals(new Field(1d, 1, 1, 5), field.getEdge(Field.LEFT));
    Assert.assertEquals(new Field(1d, 5, 5, 5), field.getEdge(Field.TOP));
    Assert.assertEquals(new Field(5d, 5, 1, 5), field.getEdge(Field.RIGHT));
    Assert.assertEquals(new Field(1d, 5, 1, 1), field.getEdge(Field.BOTTOM));
  }


  @Test
  public void testGetCorner() {
    Field field = new Field(1d, 5, 1, 5);
    Assert.assertEquals(new DataPoint(1,5), field.getCorner(Field.TOP_LEFT));
    Assert.assertEquals(new DataPoint(5,5), field.getCorner(Field.TOP_RIGHT));
    Assert.assertEquals(new DataPoint(5,1), field.getCorner(Field.BOTTOM_RIGHT));
    Assert.assertEquals(new DataPoint(1,1), field.getCorner(Field.BOTTOM_LEFT));
  }


  @Test
  public void testOverlaps() {
    Field field = new Field(1d, 5, 1, 5);
    Assert.assertTrue(field.overlaps(field));
    Assert.assertTrue(field.overlaps(new Field(2d, 4, 2, 4)));
    Assert.assertTrue(field.overlaps(new Field(0d, 3, 0, 3)));
    // A field enclosing this one also counts as overlapping.
    Assert.assertTrue(field.overlaps(new Field(0d, 6, 0, 6)));
  }
  
  
  @Test
  public void testGetIntersection() {
    Field f1 = new Field(1d, 5, 1, 5);
    Field f2 = new Field(3d, 7, 3, 7);
    // The overlap of 1..5 and 3..7 on both axes is 3..5.
    Assert.assertEquals(new Field(3d, 5, 3, 5), f1.intersection(f2));
  }
  
  
  @Test
  public void testTranslate() {
    Field field = new Field(1d, 5, 1, 5);
    // Translating by (2,3) shifts x 1..5 to 3..7 and y 1..5 to 4..8, and the returned field is the
    // changed original.
    Assert.assertEquals(new Field(3d, 7, 4, 8), field.translate(2, 3));
  }
}
