/*
 * Plots one intensity trace per transition against time in minutes and marks retention times with
 * two label generators: a gray one for every candidate time and a red one for the single selected
 * time. reset(traces, ...) rebuilds the plotters and the data field, while select(...) keeps the
 * existing plotters and only toggles their visibility, so it can only show transitions that the
 * last reset created plotters for. Both store the retention-time list in rts, which
 * findNearestRetentionTime binary-searches, so that list must be sorted ascending. Clicks and
 * external updates are snapped to the nearest stored time through setRetentionTime.
 */
package org.jalberex.aebersoldlab.tiqam.plot;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.rcp.widgets.graph.IPlotter;
import org.jalberex.aebersoldlab.rcp.widgets.graph.PlotGroup;
import org.jalberex.aebersoldlab.rcp.widgets.graph.PlotPanel;
import org.jalberex.aebersoldlab.tiqam.model.Transition;
import org.jalberex.aebersoldlab.tiqam.transition.TransitionSelectionManager;

class TracePlotPanel extends PlotPanel {

    private final PlotGroup plotGroup = new PlotGroup();
    private final RTLabelGenerator allRtLabelGenerator = new RTLabelGenerator(SWT.COLOR_GRAY, false);
    /**
     * Holds at most one retention time, set by setRetentionTime; select reads it back so the
     * current selection can survive a change of visible transitions.
     */
    private final RTLabelGenerator selectedRtLabelGenerator;
    /**
     * Sorted list shared by reset, select and findNearestRetentionTime; it is null after reset(),
     * which makes every nearest-time lookup return null.
     */
    private List<Duration> rts;

    TracePlotPanel(final Widget owner) {
        super(owner, "Time (min)", "Intensity (cps)");
        plotGroup.addLabelGenerator(this.allRtLabelGenerator);
        selectedRtLabelGenerator = new RTLabelGenerator(SWT.COLOR_RED, true);
        plotGroup.addLabelGenerator(this.selectedRtLabelGenerator);
        addPlotGroup(plotGroup);
    }

    /**
     * Clears the data field, the stored times and the gray labels; the plotters and the red
     * selected label are left as they are.
     */
    void reset() {
        setDataField(null);
        rts = null;
        allRtLabelGenerator.reset();
        redraw();
    }

    /**
     * Returns the snapped selected time, or null when there are no traces; if retentionTimes is
     * empty, selectedRt is returned as passed and the red label is not touched.
     */
    Duration reset(final Map<Long, Trace> traces, final List<Duration> retentionTimes, Duration selectedRt) {

        if (traces.isEmpty()) {
            reset();
            return null;
        }

        // Replace all plotters with one plotter per trace
        plotGroup.removeAllPlotters();

        // x1 starts at Float.MAX_VALUE so the first trace's start replaces it; x2 and y2 start at
        // zero.
        float x1 = Float.MAX_VALUE;
        float x2 = 0;
        float y2 = 0;

        for (final Trace trace : traces.values()) {
            final Transition t = trace.getTransition();
            final float[][] points = trace.getPoints();
            // Column 0 holds time in seconds and column 1 intensity; dividing by 60 gives minutes,
            // e.g. a first row at 90 s gives 1.5 min. Each points array must be non-empty and
            // ordered by time, since only its first and last rows are read for the bounds.
            x1 = Math.min(x1, points[0][0] / 60);
            x2 = Math.max(x2, points[points.length - 1][0] / 60);
            // The y bound comes from the transition's stored maximum, not from the points
            // themselves.
            y2 = Math.max(y2, t.getMaxTraceIntensity());
            plotGroup.addPlotter(new TracePlotter(t, points));
        }

        setDataField(new Field(x1, x2, 0, y2));

        // Update the rt label generator to generate labels for the specified retention times
        this.rts = retentionTimes;
        allRtLabelGenerator.setRts(retentionTimes);

        // With no requested time the first, earliest one is used; it is snapped without
        // broadcasting or redrawing because redraw follows below.
        if (!retentionTimes.isEmpty()) {
            if (selectedRt == null) {
                selectedRt = retentionTimes.get(0);
            }
            selectedRt = setRetentionTime(selectedRt, false, false);
        }

        redraw();

        return selectedRt;
    }

    /**
     * Reuses the plotters from the last reset and hides those whose transition id is absent from
     * traces; a trace with no matching plotter is neither drawn nor counted in the field.
     */
    Duration select(final Map<Long, Trace> traces, final List<Duration> retentionTimes) {

        if (traces.isEmpty()) {
            reset();
            return null;
        }

        float x1 = Float.MAX_VALUE;
        float x2 = 0;
        float y2 = 0;

        for (final IPlotter p : plotGroup.getPlotters()) {
            // The cast holds because reset only ever adds TracePlotter instances to plotGroup.
            final TracePlotter tp = (TracePlotter)p;
            final Long id = tp.getTransitionId();
            final boolean visible = traces.containsKey(id);
            tp.setVisible(visible);
            if (visible) {
                final Trace trace = traces.get(id);
                final Transition t = trace.getTransition();
                final float[][] points = trace.getPoints();
                x1 = Math.min(x1, points[0][0] / 60);
                x2 = Math.max(x2, points[points.length - 1][0] / 60);
                y2 = Math.max(y2, t.getMaxTraceIntensity());
            }
        }

        setDataField(new Field(x1, x2, 0, y2));

        // Update the rt label generator to generate labels for the specified retention times
        this.rts = retentionTimes;
        allRtLabelGenerator.setRts(retentionTimes);

        // Prefers the current red selection and falls back to the earliest new time, then snaps it
        // to the new list; e.g. selected 12 min with times [10, 15] min gives 720-600=120 s
        // against 900-720=180 s, so 10 min.
        Duration rt = null;
        if (selectedRtLabelGenerator.getRts() != null && !selectedRtLabelGenerator.getRts().isEmpty()) {
            rt = (Duration) selectedRtLabelGenerator.getRts().get(0);
        }
        if (rt == null && !retentionTimes.isEmpty()) {
            rt = retentionTimes.get(0);
        }
        rt = setRetentionTime(rt, false, false);

        redraw();

        return rt;
    }

    /**
     * Maps the clicked x in minutes to the nearest stored time, then selects, broadcasts and
     * redraws; nothing happens when no times are stored.
     */
    protected void handleDataPointClicked(final DataPoint dp) {
        Duration rt = findNearestRetentionTime(new Duration(dp.getX(), TimeScale.MINUTE));
        if (rt != null) {
            setRetentionTime(rt, true, true);
        }
    }

    /**
     * Snaps rt to the nearest stored time; a null result clears the red label and is broadcast as
     * null when broadcast is set. The redraw flag lets callers that redraw afterwards skip it.
     */
    Duration setRetentionTime(Duration rt, final boolean broadcast, final boolean redraw) {

        rt = findNearestRetentionTime(rt);

        if (rt == null) {
            selectedRtLabelGenerator.reset();
        } else {
            selectedRtLabelGenerator.setRts(Collections.singletonList(rt));
        }

        if (broadcast) {
            TransitionSelectionManager.setRetentionTime(rt);
        }

        if (redraw) {
            redraw();
        }

        return rt;
    }

    private Duration findNearestRetentionTime(final Duration rt) {
        if (rt == null || this.rts == null) {
            return null;
        } else {
            // binarySearch relies on rts being sorted by Duration's natural order; an exact hit
            // returns the stored element.
            int idx = Collections.binarySearch(this.rts, rt);
            if (idx >= 0) {
                return this.rts.get(idx);
            } else {
                // Insertion point from the negative result; e.g. rts [2, 5, 9] min and rt 6 min
                // gives -3, so ip 2, left 5 and right 9.
                final int ip = -(idx + 1);
                Duration left = ip == 0 ? null : this.rts.get(ip - 1);
                Duration right = ip == this.rts.size() ? null : this.rts.get(ip);
                // Both neighbours are null only when rts is empty.
                if (left == null && right == null) {
                    return null;
                } else if (left == null) {
                    return right;
                } else if (right == null) {
                    return left;
                } else {
                    // Distances are compared in whole seconds after truncation to int, and ties go
                    // to the left; for 6 min between 5 and 9, 60 s against 180 s picks 5 min.
                    int rtSec = (int) rt.convertTo(TimeScale.SECOND);
                    int leftSec = (int) left.convertTo(TimeScale.SECOND);
                    int rightSec = (int) right.convertTo(TimeScale.SECOND);
                    return (rtSec - leftSec) > (rightSec - rtSec) ? right : left;
                }
            }
        }
    }
}
