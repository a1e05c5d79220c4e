/*
 * Fills gaps between sorted samples at a fixed step and passes each estimate to a subclass's
 * evaluate. The public interpolate validates input, sizes a list and calls the protected overload.
 * That overload emits a zero-valued start point, then walks the original samples in order,
 * inserting step points between neighbours. A shared NevilleInterpolator is the default instance.
 */
package org.jalberex.aebersoldlab.core.numerics;

import java.util.ArrayList;
import java.util.List;

import org.jalberex.aebersoldlab.core.util.MathUtils;

/**
 * The superclass of all interpolation algorithms.
 */
public abstract class Interpolator {
  
  /**
   * The factory's one and only instance.
   */
  private static final Interpolator DEFAULT = new NevilleInterpolator();


  /**
   * Gets the default interpolation implementation.
   *
   * @return a shareable instance of an Interpolator
   */
  public static Interpolator getDefault() { return DEFAULT; }
  
  
  /**
   * Interpolates data over a range using the supplied step size, i.e. fills
   * in missing data points.
   * <p/>
   * Values for x must be in ascending order.
   *
   * @param x coordinate vector to interpolate. *values must be in ascending order*
   * @param y value corresponding to x: length must match x
   * @param step the interpolation step or sample size, must be a positive real number
   * @return two-dimensional array of point (x,y) pairs
   */
  public float[][] interpolate(float[] x, float[] y, float step) {
    if (x == null || y == null || x.length != y.length) {
      throw new IllegalArgumentException("Invalid x and/or y");
    }
    if (step <= 0) throw new IllegalArgumentException("'step' must be a non-zero positive number");

    // don't interpolate and extrapolate a single point
    if (x.length == 1) return new float[][]{{x[0], y[0]}};

    // Capacity estimate from the x extent, e.g. x from 100 to 110 at step 0.5 gives 20, plus 25
    // spare slots.
    int approxSize = (int)((x[x.length - 1] - x[0]) / step);
    List<float[]> interpolated = new ArrayList<float[]>(approxSize + 25);  // pad a little
    interpolate(x, y, step, interpolated);
    return interpolated.toArray(new float[interpolated.size()][]);
  }
  

  /**
   * Interpolates x & y from the supplied step size.
   * <p/>
   * Creates a data point at the beginning of the original domain with a
   * y-value of zero.
   * 
   * @param x set of x values
   * @param y set of y values
   * @param step distance between x-values
   * @param result modifiable list of x-y pairs sharing idx positions with the x,y parameters
   */
  protected void interpolate(float[] x, float[] y, float step, List<float[]> result) {
    // begin interpolation by extrapolating left-most value
    result.add(new float[]{ MathUtils.roundDown(x[0], step).floatValue(), 0 });

    // Step points more than two steps short of the next original sample get zero instead of an
    // interpolated value.
    float threshold = 2 * step;
    for (int i = 0; i < x.length; i++) {
      float xi = x[i];
      float yi = y[i];

      // interpolate
      if (i > 0) {
        float xPrev = x[i - 1];
        // The 0.001 margin stops a step point landing on the next original x, which is added
        // separately after the loop. E.g. for x = {0,3} and step 0.5, points 0.5, 1.0 and 1.5 lie
        // more than 1.0 short of 3 and get 0, while 2.0 and 2.5 are evaluated.
        for (float intpPoint = xPrev + step; intpPoint < xi - 0.001; intpPoint += step) {
          float yIntp;
          if (xi - intpPoint > threshold) {
            yIntp = 0;
          }
          else {
            // evaluate receives the full sample arrays, so every original point feeds each
            // estimate.
            yIntp = evaluate(x, y, intpPoint);
          }
          result.add(new float[]{ intpPoint, yIntp });
        }
      }
      // add original data point after previous interpolations
      result.add(new float[]{ xi, yi });
    }
  }
    
  
  /**
   * Evaluates the interpolant over the specified coordinates;
   *
   * @param dx x-axis values
   * @param dy y-axis values
   * @param dxOut the x coordinate used to calculate the value of the interpolant
   * @return the value of the interpolant over the specified X
   */
  protected abstract float evaluate(float[] dx, float[] dy, float dxOut);
}
