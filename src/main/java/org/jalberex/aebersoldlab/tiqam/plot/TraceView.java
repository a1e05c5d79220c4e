/*
 * Eclipse view that shows traces for the transitions chosen through TransitionSelectionManager. On
 * a reset it loads each transition's quantitations from the database, interpolates them into one
 * trace, attaches the MS2 retention times, caches the traces by transition id and passes them to
 * TracePlotPanel.reset. Later selections reuse only cached traces through TracePlotPanel.select.
 * Retention-time updates from the manager move the marker without broadcasting, and both listeners
 * are removed on dispose.
 */
package org.jalberex.aebersoldlab.tiqam.plot;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.collections15.comparators.ComparableComparator;
import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.hibernate.HibernateException;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.numerics.Interpolator;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.graph.GraphCanvas;
import org.jalberex.aebersoldlab.tiqam.model.MassSpectrum2Dao;
import org.jalberex.aebersoldlab.tiqam.model.Quantitation;
import org.jalberex.aebersoldlab.tiqam.model.QuantitationDao;
import org.jalberex.aebersoldlab.tiqam.model.Transition;
import org.jalberex.aebersoldlab.tiqam.transition.TransitionSelectionListener;
import org.jalberex.aebersoldlab.tiqam.transition.TransitionSelectionManager;
import org.jalberex.aebersoldlab.tiqam.transition.TransitionUpdateAdapter;

public class TraceView extends ViewPart {

    public static final String ID = "mrm.views.traceView";
    /**
     * Used by both interpolation paths, so single and merged quantitations are sampled the same
     * way.
     */
    private static final float DEFAULT_INTERPOLATION_RESOLUTION = 6f;
    private static final Logger log = Logger.getLogger(TraceView.class);

    private TracePlotPanel plotPanel;
    private TransitionSelectionListener selectionListener;
    private TransitionUpdateAdapter updateListener;
    /**
     * Filled by setTransitions and read by selectTransitions; it is cleared on each reset, so a
     * selection only sees transitions from the last reset.
     */
    private Map<Long,Trace> transitionIdToTrace = new HashMap<Long,Trace>();

    @Override
    public void createPartControl(final Composite parent) {

        //Create the plot panel and the graph canvas
        this.plotPanel = new TracePlotPanel(parent);
        // The canvas is created for its side effect and no reference is kept.
        new GraphCanvas(parent, plotPanel);

        //Register for transition selection events
        TransitionSelectionManager.addSelectionListener(selectionListener = new TransitionSelectionListener() {
            // The returned time is the panel's chosen selection, handed back to the manager.
            public Duration transitionsReset(final List<Transition> transitions) {
                return setTransitions(transitions);
            }

            public Duration transitionsSelected(final List<Transition> transitions) {
                return selectTransitions(transitions);
            }
        });

        //Register for retention time updates
        TransitionSelectionManager.addUpdateListener(updateListener = new TransitionUpdateAdapter() {
            public void retentionTimeUpdated(final Duration retentionTime) {
                // broadcast is false because the time already came from the manager.
                plotPanel.setRetentionTime(retentionTime, false, true);
            }
        });
    }

    @Override
    public void setFocus() { }

    @Override
    public void dispose() {
        // Unregisters both listeners so the manager stops calling into this disposed view.
        TransitionSelectionManager.removeSelectionListener(selectionListener);
        TransitionSelectionManager.removeUpdateListener(updateListener);
        super.dispose();
    }

    /**
     * Returns the initial selection: the time of the highest interpolated intensity over all
     * traces, snapped by the panel to the nearest MS2 retention time.
     */
    private Duration setTransitions(final List<Transition> transitions) {

        this.transitionIdToTrace.clear();

        if (transitions == null || transitions.isEmpty()) {
            this.plotPanel.reset();
            return null;
        } else {

            final SortedSet<Duration> rts = new TreeSet<Duration>(new ComparableComparator());
            // If no trace has a positive maximum, maxIntensityRt stays 0 s.
            float maxIntensity = 0, maxIntensityRt = 0;

            for (final Transition t : transitions) {
                final Trace trace = getInterpolatedTransitionTrace(t);
                if (trace != null) {
                    if (trace.getMaxIntensity() > maxIntensity) {
                        maxIntensity = trace.getMaxIntensity();
                        maxIntensityRt = trace.getMaxIntensityRt();
                    }
                    // Get the MS2 retention times for the current transition
                    List<Float> rtSecs = HibernateUtil.runInTransaction_Quiet(new ITransactionCallable<List<Float>>() {
                        public List<Float> run(final Transaction transaction) throws Exception {
                            return MassSpectrum2Dao.getInstance().getRetentionTimesForTransition(t.getId());
                        }
                    });
                    for (Float rtSec : rtSecs) {
                        trace.addRt(new Duration(rtSec, TimeScale.SECOND));
                    }
                    // The TreeSet drops times shared by several transitions and keeps them sorted,
                    // which the panel's binary search needs.
                    rts.addAll(trace.getRts());
                    this.transitionIdToTrace.put(t.getId(), trace);
                }
            }

            if (this.transitionIdToTrace.isEmpty()) {
                this.plotPanel.reset();
                return null;
            } else {
                // The maximum-intensity time is in seconds and becomes the requested selection.
                return this.plotPanel.reset(this.transitionIdToTrace, new ArrayList<Duration>(rts), new Duration(maxIntensityRt, TimeScale.SECOND));
            }
        }
    }

    /**
     * Only transitions cached by the last setTransitions are shown and the rest are skipped;
     * transitions must not be null since its size is read first.
     */
    private Duration selectTransitions(final List<Transition> transitions) {

        final Map<Long,Trace> selectedTraces = new HashMap<Long,Trace>(transitions.size());
        final SortedSet<Duration> rts = new TreeSet<Duration>(new ComparableComparator());

        for (final Transition t : transitions) {

            final Long id = t.getId();
            final Trace trace = this.transitionIdToTrace.get(id);

            if (trace != null && trace.getRts() != null) {
                selectedTraces.put(id, trace);
                rts.addAll(trace.getRts());
            }
        }

        return this.plotPanel.select(selectedTraces, new ArrayList<Duration>(rts));
    }

    /**
     * Returns null when there are no quantitations or the query is interrupted; an
     * InvocationTargetException is rethrown as its unwrapped cause cast to HibernateException.
     */
    private Trace getInterpolatedTransitionTrace(final Transition transition) {
        //get quants
        List<Quantitation> quants;
        try {
            quants = HibernateUtil.runInTransaction(new ITransactionCallable<List<Quantitation>>() {
                public List<Quantitation> run(final Transaction transaction) throws Exception {
                    return QuantitationDao.getInstance().findByTransitionId(transition.getId());
                }
            });
        } catch (final java.lang.reflect.InvocationTargetException ex) {
            throw (HibernateException)LangUtils.unwrapInvocationTargetException(ex);
        } catch (final InterruptedException ex) {
            log.error("Unexpected interrupted exception", ex);
            return null;
        }

        if (quants != null && !quants.isEmpty()) {

            float[][] points;
            float maxIntensity = 0f;
            int maxIntensityIndex = -1;

            //if there's only one quant, use its interpolated measurements
            if (1 == quants.size()) {
                // A single quantitation supplies its own interpolated measurements.
                points = quants.get(0).getInterpolatedTraceMeasurements(DEFAULT_INTERPOLATION_RESOLUTION);

            //otherwise we need to decompose all the quants, concat, sort, and interpolate
            } else {
                // Raw rows are [time, intensity]; merging and sorting by time gives the
                // interpolator ascending x, e.g. rows [10,5], [30,7] and [20,6] become x
                // [10,20,30] and y [5,6,7].
                final List<float[]> merged = new ArrayList<float[]>();
                for (final Quantitation q : quants) {
                    merged.addAll(Arrays.asList(q.getTraceMeasurements()));
                }

                Collections.sort(merged, new Comparator<float[]>() {
                    public int compare(final float[] o1, final float[] o2) {
                        return Float.valueOf(o1[0]).compareTo(Float.valueOf(o2[0]));
                    }
                });

                final float[] x = new float[merged.size()];
                final float[] y = new float[merged.size()];

                for (int i=0; i<merged.size(); i++) {
                    final float[] f = merged.get(i);
                    x[i] = f[0];
                    y[i] = f[1];
                }
                points = Interpolator.getDefault().interpolate(x, y, DEFAULT_INTERPOLATION_RESOLUTION);
            }
            // the maximum is looked up in the interpolated points the trace holds
            for (int i=0; i<points.length; i++) {
                // The strict comparison keeps the first of equal maxima; the index stays -1 when
                // no intensity is above zero.
                if (points[i][1] > maxIntensity) {
                    maxIntensity = points[i][1];
                    maxIntensityIndex = i;
                }
            }

            return new Trace(transition, points, maxIntensityIndex);
        } else {
            return null;
        }
    }
}
