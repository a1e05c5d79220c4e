/*
 * Holds, in static fields, the current experiment's transitions, the selected subset, a color
 * index per transition id and a retention time, and broadcasts changes through two ListenerLists.
 * setTransitions must run first: it stores a sorted copy, selects every transition and assigns
 * colors, and the selection setters and color lookups depend on that state. On a reset of the list
 * or a change of selection, selection listeners are asked in turn until one returns a non-null
 * retention time, which is then passed to every update listener.
 */
package org.jalberex.aebersoldlab.tiqam.transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.tiqam.model.Transition;

/**
 * Singleton class to track the current experiment transitions and the transitions
 * that are selected for display.
 */
public final class TransitionSelectionManager {

    /**
     * Palette of eight system colors, filled once at class load; since it needs a running
     * workbench, the class must first be used after the workbench has started.
     */
    private static final Color[] colors;

    // comparator that sorts transitions, first by q1, then q3
    static ITransitionComparator itransitionComparator = new ITransitionComparator() {
        // Orders by precursor m/z, then fragment m/z; both are taken as float before widening to
        // double, so values equal at float precision compare as 0.
        public int compare(Transition obj1, Transition obj2) {

            // sort by prec mz, then frag mz
            double pmz1 = obj1.getPrecursorMz().floatValue();
            double pmz2 = obj2.getPrecursorMz().floatValue();
            if (pmz1 == pmz2) {
                double fmz1 = obj1.getFragmentMz().floatValue();
                double fmz2 = obj2.getFragmentMz().floatValue();
                if (fmz1 == fmz2) {
                    return 0;
                } else {
                    return (fmz1 < fmz2) ? -1 : 1;
                }
            } else {
                return (pmz1 < pmz2) ? -1 : 1;
            }
        }
    };

    static {
        Display display = PlatformUI.getWorkbench().getDisplay();
        colors = new Color[] {
                display.getSystemColor(SWT.COLOR_DARK_BLUE),
                display.getSystemColor(SWT.COLOR_BLUE),
                display.getSystemColor(SWT.COLOR_GREEN),
                display.getSystemColor(SWT.COLOR_RED),
                display.getSystemColor(SWT.COLOR_DARK_YELLOW),
                display.getSystemColor(SWT.COLOR_CYAN),
                display.getSystemColor(SWT.COLOR_MAGENTA),
                display.getSystemColor(SWT.COLOR_GRAY) };
    }

    /**
     * Maps each transition id to an index into colors; its keys also define which transitions
     * count as belonging to the current list.
     */
    private static final Map<Long, Integer> transitionIdToColor = new HashMap<Long, Integer>();
    /**
     * Starts at -1 so that the first getNextColorIndex call yields 0.
     */
    private static int lastColorIndex = -1;
    /**
     * Both lists are null until setTransitions runs and again after reset.
     */
    private static List<Transition> transitions;
    private static List<Transition> selectedTransitions;
    private static Duration retentionTime;

    private static final ListenerList selectionListeners = new ListenerList();
    private static final ListenerList updateListeners = new ListenerList();

    /* CONSTRUCTOR */
    private TransitionSelectionManager() {
        /* non-instantiable */
    }

    /* PUBLIC METHODS */
    public static void addSelectionListener(final TransitionSelectionListener listener) {
        selectionListeners.add(listener);
    }

    public static void removeSelectionListener(final TransitionSelectionListener listener) {
        selectionListeners.remove(listener);
    }

    public static void addUpdateListener(final TransitionUpdateListener listener) {
        updateListeners.add(listener);
    }

    public static void removeUpdateListener(final TransitionUpdateListener listener) {
        updateListeners.remove(listener);
    }

    /**
     * Clears all state, including the retention time, and tells update listeners with (null, null)
     * that there are no transitions.
     */
    public static void reset() {
        transitionIdToColor.clear();
        lastColorIndex = -1;
        transitions = null;
        selectedTransitions = null;
        retentionTime = null;
        for (Object listener : updateListeners.getListeners()) {
            ((TransitionUpdateListener) listener).transitionsUpdated(null, null);
        }
    }

    public static List<Transition> getTransitions() {
        return transitions;
    }

    /**
     * The argument must not be null; it is copied twice, so later changes by the caller do not
     * affect the stored lists.
     */
    public static void setTransitions(final List<Transition> transitions) {
        reset();
        TransitionSelectionManager.transitions = new ArrayList<Transition>(transitions);
        TransitionSelectionManager.selectedTransitions = new ArrayList<Transition>(transitions);

        // Colors follow the caller's order, before sorting: with 10 transitions, the ninth and
        // tenth wrap around to indices 0 and 1.
        for (Transition trans : transitions) {
            transitionIdToColor.put(trans.getId(), getNextColorIndex());
        }

        Duration rt = null;
        // Only the full list is sorted; the selected copy keeps the caller's order.
        Collections.sort(TransitionSelectionManager.transitions, itransitionComparator);
        for (Object listener : selectionListeners.getListeners()) {
            rt = ((TransitionSelectionListener) listener).transitionsReset(TransitionSelectionManager.transitions);
            if (rt != null) {
                break;
            }
        }
        // The retention time found here is only passed to listeners and is not stored in
        // retentionTime, which reset left null.
        for (Object listener : updateListeners.getListeners()) {
            ((TransitionUpdateListener) listener).transitionsUpdated(TransitionSelectionManager.transitions, rt);
        }
    }

    /**
     * Linear scan by id; returns false when nothing has been set or the id is null.
     */
    public static boolean isTransitionSelected(final Long transitionId) {
        if (selectedTransitions != null) {
            for (Transition t : selectedTransitions) {
                if (t.getId().equals(transitionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<Transition> getSelectedTransistions() {
        return selectedTransitions;
    }

    /**
     * Rejects a selection larger than the full list or holding any id without a color, so
     * setTransitions must have run first.
     */
    public static void setSelectedTransitions(final List<Transition> selected) {
        if (transitions == null) {
            throw new IllegalStateException("transitions is null");
        } else if (selected.size() > transitions.size()) {
            throw new IllegalArgumentException("Selected transitions do not match transitions");
        }

        // A change is either a different size or, at equal size, any element that the current
        // selection does not contain.
        boolean selectionChanged = selected.size() != selectedTransitions.size();
        // check if all selected transitions are contained in the full list
        for (Transition t : selected) {
            if (!transitionIdToColor.containsKey(t.getId())) {
                throw new IllegalArgumentException("Selected transitions do not match transitions");
            } else if (!selectionChanged) {
                if ((selectedTransitions != null) && !selectedTransitions.contains(t)) {
                    selectionChanged = true;
                }
            }
        }

        // The new selection is stored as a copy even when unchanged, but listeners are notified
        // only on a change.
        selectedTransitions = new ArrayList<Transition>(selected);
        if (selectionChanged) {
            fireSelectionChanged();
        }
    }

    /**
     * Adds or removes one transition and notifies listeners only when the selection actually
     * changed.
     */
    public static void setTransitionSelected(final Transition transition, final boolean isSelected) {
        if (transitions == null) {
            throw new IllegalStateException("transitions is null");
        } else if (!transitionIdToColor.containsKey(transition.getId())) {
            throw new IllegalArgumentException("Selected transitions do not match transitions");
        }

        if (isSelected) {
            // Selecting while the whole list is already selected returns without adding.
            if (transitions.size() == selectedTransitions.size()) {
                // currently all are selected, do nothing
                return;
            } else if (!selectedTransitions.contains(transition)) {
                selectedTransitions.add(transition);
            } else {
                return;
            }
        } else {
            if (!selectedTransitions.isEmpty()
                    && selectedTransitions.contains(transition)) {
                selectedTransitions.remove(transition);
            } else {
                return;
            }
        }
        fireSelectionChanged();
    }

    /**
     * The first non-null retention time from a selection listener stops the search and is
     * forwarded to all update listeners, possibly as null.
     */
    private static void fireSelectionChanged() {
        Duration rt = null;
        for (Object listener : selectionListeners.getListeners()) {
            rt = ((TransitionSelectionListener) listener).transitionsSelected(selectedTransitions);
            if (rt != null) {
                break;
            }
        }
        for (Object listener : updateListeners.getListeners()) {
            ((TransitionUpdateListener) listener).transitionSelectionUpdated(selectedTransitions, rt);
        }
    }

    /**
     * Refills the selection in place with the full sorted list without notifying any listener;
     * does nothing before setTransitions.
     */
    public static void setAllTransitionsSelected() {
        if (transitions != null) {
            selectedTransitions.clear();
            selectedTransitions.addAll(transitions);
        }
    }

    /**
     * Throws for an id with no color, for example after reset or for a transition outside the
     * current list.
     */
    public static Color getColor(final Long transitionId) {
        Integer idx = transitionIdToColor.get(transitionId);
        if (idx == null) {
            throw new RuntimeException("Transition not associated with color: " + transitionId);
        }
        return colors[idx];
    }

    public static Color getColor(final Transition trans) {
        return getColor(trans.getId());
    }

    /**
     * Returns without notifying when LangUtils.nullOrEqual holds for the old and new value;
     * otherwise stores it and passes it to every update listener.
     */
    public static void setRetentionTime(final Duration rt) {
        if (LangUtils.nullOrEqual(retentionTime, rt)) {
            return;
        }
        TransitionSelectionManager.retentionTime = rt;

        for (Object listener : updateListeners.getListeners()) {
            ((TransitionUpdateListener) listener).retentionTimeUpdated(rt);
        }
    }

    public static Duration getRetentionTime() {
        return retentionTime;
    }

    /* PRIVATE METHODS */

    private static int getNextColorIndex() {
        // Cycles 0 to 7 through the palette: from 7 the increment gives 8, and 8 % 8 is 0.
        lastColorIndex = ++lastColorIndex % colors.length;
        return lastColorIndex;
    }

    /* INNER CLASS */

    interface ITransitionComparator extends Comparator<Transition> {
        int compare(Transition obj1, Transition obj2);
    }
}
