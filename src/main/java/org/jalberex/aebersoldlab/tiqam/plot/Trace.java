package org.jalberex.aebersoldlab.tiqam.plot;

import java.util.ArrayList;
import java.util.List;

import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.tiqam.model.Transition;

/**
 * The interpolated trace of one transition: (seconds, intensity) points, the point of highest
 * intensity and the MS2 retention times of the transition.
 */
class Trace {
    private final Transition transition;
    private final float[][] points;
    private final int maxIntensityIndex;
    private final List<Duration> rts = new ArrayList<Duration>();

    /**
     * @param maxIntensityIndex index into points of the highest intensity, -1 if none
     */
    Trace(final Transition transition, final float[][] points, final int maxIntensityIndex) {
        this.transition = transition;
        this.points = points;
        this.maxIntensityIndex = maxIntensityIndex;
    }

    Transition getTransition() {
        return transition;
    }

    float[][] getPoints() {
        return points;
    }

    float getMaxIntensity() {
        return maxIntensityIndex < 0 ? 0f : points[maxIntensityIndex][1];
    }

    /** Retention time (seconds) of the highest intensity. */
    float getMaxIntensityRt() {
        return maxIntensityIndex < 0 ? 0f : points[maxIntensityIndex][0];
    }

    void addRt(final Duration rt) {
        rts.add(rt);
    }

    List<Duration> getRts() {
        return rts;
    }
}
