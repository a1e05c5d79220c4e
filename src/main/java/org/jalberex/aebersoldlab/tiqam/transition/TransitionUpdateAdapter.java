/*
 * Gives an empty body to every TransitionUpdateListener callback, so a subclass registered with
 * TransitionSelectionManager overrides only the notifications it needs and ignores the rest.
 */
package org.jalberex.aebersoldlab.tiqam.transition;

import java.util.List;

import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.tiqam.model.Transition;

/**
 * Adapter for the TransitionUpdateListener class.
 */
public class TransitionUpdateAdapter implements TransitionUpdateListener {

    public void transitionsUpdated(final List<Transition> transitions,
                                   final Duration initialRetentionTime) {
    }

    public void transitionSelectionUpdated(final List<Transition> selected,
                                           final Duration retentionTime) {
    }

    public void retentionTimeUpdated(final Duration rt) {
    }

}
