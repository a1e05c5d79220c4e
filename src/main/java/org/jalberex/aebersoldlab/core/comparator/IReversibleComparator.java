package org.jalberex.aebersoldlab.core.comparator;

import java.util.Comparator;

/**
 * Comparator whose ordering can be reversed.
 */
public interface IReversibleComparator<T> extends Comparator<T> {

    
    /**
     * Returns the comparator's reversed status.
     * @return <code>true</code> if the comparator is reversed, otherwise <code>false</code>
     */
    boolean isReversed();
    
    
    /**
     * Toggles the comparator's reversed status.
     * @return <code>true</code> if the comparator is reversed, otherwise <code>false</code>
     */
    boolean invertReversed();
    
    
    /**
     * Resets the comparator's reversed status to its default.
     * @return <code>true</code> if the comparator is reversed, otherwise <code>false</code>
     */
    boolean resetReversed();
}
