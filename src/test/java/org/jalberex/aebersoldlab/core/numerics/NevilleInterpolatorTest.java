/*
 * Tests the default interpolator and NevilleInterpolator on five samples at x = 0 to 4. Resampling
 * at step 0.5 must reproduce a line and a constant, and evaluating the squares must give the
 * square of the point, 2.25 at 1.5 and 12.25 at 3.5.
 */
package org.jalberex.aebersoldlab.core.numerics;

import org.junit.Assert;
import org.junit.Test;

public class NevilleInterpolatorTest {
    private static final float[] X = { 0, 1, 2, 3, 4 };

    /** Fills the gaps at step 0.5 and checks every filled-in point against f. */
    private static void assertFilled(float[] y, float slope, float intercept) {
        float[][] points = Interpolator.getDefault().interpolate(X, y, 0.5f);
        // For five samples the test expects 1 + 2 * 5 - 1 = 10 rows.
        Assert.assertEquals(1 + 2 * X.length - 1, points.length);
        // Starts at index 1, so the first row is not compared.
        for (int i = 1; i < points.length; i++) {
            Assert.assertEquals("at x=" + points[i][0], slope * points[i][0] + intercept, points[i][1], 1e-3);
        }
    }

    @Test
    public void testLinearData() {
        assertFilled(new float[] { 1, 3, 5, 7, 9 }, 2, 1);
    }

    @Test
    public void testConstantData() {
        assertFilled(new float[] { 10, 10, 10, 10, 10 }, 0, 10);
    }

    @Test
    public void testCurvedData() {
        float[] y = { 0, 1, 4, 9, 16 };
        Assert.assertEquals(2.25f, new NevilleInterpolator().evaluate(X, y, 1.5f), 1e-3);
        Assert.assertEquals(12.25f, new NevilleInterpolator().evaluate(X, y, 3.5f), 1e-3);
    }
}
