package org.jalberex.aebersoldlab.core.comparator;

import java.util.Comparator;

/**
 * A comparator that wraps another comparator in order to allow
 * its ordering to be reversed.
 */
public class ReversibleComparator<T> extends AbstractReversibleComparator<T> {

    private Comparator<T> comparator;
    
    
    /**
     * Base constructor.
     */
    public ReversibleComparator( Comparator<T> comparator ) {
        
        super();
        
        this.comparator = comparator;
    }
    
    
    /**
     * Compares two objects.
     * @param t1 first object
     * @param t2 second object
     * @return negative = first object less than second object;
     *    0 = objects are equal;
     *    positive = first object greater than second object
     */
    @Override
    protected int doCompare( T t1, T t2 ) {        
        return this.comparator.compare( t1, t2 );
    }
}
