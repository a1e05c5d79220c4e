package org.jalberex.aebersoldlab.tiqam.transition;

import java.util.List;

import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.tiqam.model.Transition;

/**
 * Listener interface for the transitions selected in the current experiment.
 */
public interface TransitionUpdateListener {

    /**
     * Called when the transitions list changes.
     *
     * @param  transitions The transitions
     * @param  initialRetentionTime The initialRetentionTime
     */
    void transitionsUpdated(List<Transition> transitions, Duration initialRetentionTime);

    /**
     * Called when a transition selection changes.
     *
     * @param  transitions The selected transitions
     * @param  retentionTime The current retention time
     */
    void transitionSelectionUpdated(List<Transition> transitions,
                                    Duration retentionTime);

    /**
     * Called when the retentionTime changes.
     *
     * @param  retentionTime The current retention time
     */
    void retentionTimeUpdated(Duration retentionTime);
}
