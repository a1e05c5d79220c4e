package org.jalberex.aebersoldlab.tiqam.transition;

import java.util.List;

import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.tiqam.model.Transition;

/**
 * Listener interface for the transitions selected in the current experiment.
 */
public interface TransitionSelectionListener {

    /**
     * Called when the transitions list is reset.
     *
     * @param transitions All transitions
     * @returns initial retention time
     */
    Duration transitionsReset(List<Transition> transitions);

    /**
     * Called when the selected transitions change.
     *
     * @param selected Selected transitions
     * @returns retention time
     */
    Duration transitionsSelected(List<Transition> selected);
}
