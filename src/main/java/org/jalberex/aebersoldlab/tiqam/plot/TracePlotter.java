/*
 * Draws one transition's trace as a polyline in the colour TransitionSelectionManager assigns to
 * that transition, converting times from seconds to minutes and keeping only points inside the
 * visible x range.
 */
package org.jalberex.aebersoldlab.tiqam.plot;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.jalberex.aebersoldlab.rcp.widgets.graph.AbstractPolylinePlotter;
import org.jalberex.aebersoldlab.tiqam.model.Transition;
import org.jalberex.aebersoldlab.tiqam.transition.TransitionSelectionManager;

class TracePlotter extends AbstractPolylinePlotter {

    private Long transitionId;
    private float[][] trace;
    private Color color;

    TracePlotter(final Transition transition, final float[][] trace) {
        this.transitionId = transition.getId();
        this.trace = trace;
        // The colour is looked up once here and returned by getColor regardless of owner.
        this.color = TransitionSelectionManager.getColor(transition);
    }

    /**
     * Keeps each row whose time in minutes lies in the field's x range and grows actualYRange by
     * each kept intensity, so the y range reflects only visible points.
     */
    protected List<DataPoint> getDataPoints(final Field field, final Range actualYRange) {

        final int size = trace.length;
        final List<DataPoint> dp = new ArrayList<DataPoint>(size);

        float xi, yi;
        for (int i=0; i<size; i++) {
            xi = trace[i][0]/60;
            yi = trace[i][1];
            if (field.getX().contains(xi)) {
                dp.add(new DataPoint(xi, yi));
                actualYRange.expand(yi, 0);
            }
        }

        return dp;
    }

    Long getTransitionId() {
        return this.transitionId;
    }

    public Color getColor(final Widget owner) {
        return color;
    }
}
