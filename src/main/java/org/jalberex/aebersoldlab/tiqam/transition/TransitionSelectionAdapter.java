/*
 * Implements both TransitionSelectionListener callbacks by returning null, so a subclass overrides
 * only what it needs; TransitionSelectionManager treats null as no retention time and asks the
 * next listener.
 */
package org.jalberex.aebersoldlab.tiqam.transition;

import java.util.List;

import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.tiqam.model.Transition;

/**
 * Adapter for the TransitionSelectionListener class.
 */
public class TransitionSelectionAdapter implements TransitionSelectionListener {

    public Duration transitionsReset(final List<Transition> transitions) {
        return null;
    }

    public Duration transitionsSelected(final List<Transition> selected) {
        return null;
    }

}
