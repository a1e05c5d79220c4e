/*
 * Estimates a value between samples with a Neville-style scheme over every sample. It uses
 * correction tables c and d that start from the y values and add terms to the nearest sample's y,
 * and it clamps the result so it is never negative.
 */
package org.jalberex.aebersoldlab.core.numerics;

import java.util.Arrays;

/**
 * A Neville-style interpolation algorithm.
 * <p/>
 * Allows direct use of Java arrays.
 */
public class NevilleInterpolator extends Interpolator {
  
  /**
   * Neville-style interpolation over the supplied points.
   *
   * @param xa x-axis values
   * @param ya y-axis values
   * @param x the x coordinate used to calculate the value of the interpolant
   * @return the value of the interpolant over the specified X, never negative
   */
  protected float evaluate(float[] xa, float[] ya, float x) {
    int   n=xa.length,ns=0;
    float[] c=new float[n];
    float[] d=new float[n];

    // Tracks the sample nearest x and returns its y directly on an exact hit, which also avoids
    // dividing by a zero distance later.
    float hh=Math.abs(x - xa[0]);
    for (int i=0;i<n;i++) {
      float h=Math.abs(x-xa[i]);
      if (h == 0) {
        return ya[i];
      }
      if (h < hh) {
        ns=i;
        hh=h;
      }
      c[i]=ya[i];
      // small offset keeps the denominators below from vanishing
      d[i]=ya[i]+0.00000001f;
    }
    // Starts from the y of the nearest sample; the post-decrement prepares ns for the first
    // correction step.
    float y=ya[ns--];
    for (int m=1;m<n;m++) {
      for (int i=0;i<n-m;i++) {
        float w=c[i+1]-d[i];
        float h=xa[i+m]-x;
        float t=(xa[i]-x)*(d[i]/h);
        float dd=t-c[i+1];
        // pole at the requested x
        if (dd == 0.0) {
          // 0/0 means this entry has converged and adds nothing (e.g. constant data); otherwise
          // a partial interpolant has its pole right at x (e.g. linear data), so evaluate beside it.
          if (w == 0) { c[i]=d[i]=0; continue; }
          return evaluate(xa, ya, Math.nextUp(x));
        }
        dd=w/dd;
        d[i]=c[i+1]*dd;
        c[i]=t*dd;
      }
      // Takes the c correction while ns sits in the lower half of the shrinking table, and
      // otherwise takes the d correction and moves ns down.
      y += (2*(ns+1) < n-m) ? c[ns+1] : d[ns--];
    }
    
    // Clamps to zero, so interpolated values are never negative.
    return y < 0 ? 0 : y;
  }


  protected float evaluate_broken(float[] x, float[] y, float z) {
    int n = x.length;

    float[] c = new float[n];
    System.arraycopy(y, 0, c, 0, n);
    
    float[] d = new float[n];
    System.arraycopy(y, 0, d, 0, n);
    
    // find the index of the abscissa nearest to z
    int idx = Arrays.binarySearch(x, z);
    int nearest = 0;
    if (idx >= 0) {
      nearest = idx;
    }
    else {
      // convert found index to insertion point
      idx = Math.abs(idx + 1);
      if (idx == 0) {
        nearest = 0;
      }
      else if (idx == n) {
        nearest = idx - 1;
      }
      else {
        nearest = Math.abs(x[idx] - z) < Math.abs(x[idx - 1] - z) ? idx : idx - 1;
      }
    }

    float value = y[nearest];
    for (int i = 1; i < n; i++) {
      for (int j = 0; j < n - i; j++) {
        float tc = x[j] - z;
        float td = x[i + j] - z;
        float divider = x[j] - x[i + j];
        if (divider == 0) {
          throw new IllegalArgumentException("Duplicate abcissas: " + x[i]);
        }
        float w = (c[j + 1] - d[j]) / divider;
        c[j] = tc * w;
        d[j] = td * w;
      }
      if (nearest < 0.5 * (n - i + 1)) {
        value += c[nearest];
      }
      else {
        nearest--;
        value += d[nearest];
      }
    }
    return value;
  }
}
