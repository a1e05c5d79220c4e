package org.jalberex.aebersoldlab.core.comparator;

/**
 * Abstract base class for implementing Comparators
 */
public abstract class AbstractReversibleComparator<T> extends AbstractComparator<T> implements IReversibleComparator<T> {
    
    private boolean reversed;
    private boolean defaultReversed;
    
    
    ////////////////////////////////////////////////////////////////////
    
    /**
     * Base constructor.
     */
    protected AbstractReversibleComparator() {
        this( false );
    }
    
    
    /**
     * Base constructor.
     */
    protected AbstractReversibleComparator( boolean reversed ) {
        
        super();
        
        this.defaultReversed = reversed;
        this.reversed = reversed;
    }
    
    //#################################################################
    
    public boolean isReversed() {
        return this.reversed;
    }
    
    public void setReversed( boolean reversed ) {
        this.reversed = reversed;
    }
    
    public boolean invertReversed() {
        this.setReversed( !this.isReversed() );
        return this.isReversed();
    }
    
    public boolean resetReversed() {
        this.reversed = this.defaultReversed;
        return this.reversed;
    }
    
    /**
     * Compares two objects.
     * 
     * @param t1
     *            first object
     * @param t2
     *            second object
     * 
     * @return <ul>
     *         <li>negative if the first object is less than the second object and the comparator is not reversed,
     *         or the first object is greater than the second object and the comparator is reversed</li>
     *         <li>0 if the objects are equal</li>
     *         <li>positive if the first object is greater than the second object  and the comparator is not reversed,
     *         or the first object is less than the second object and the comparator is reversed</li>
     *         </ul>
     */
    public int compare( T t1, T t2 ) {
        
        int c = this.compareNull( t1, t2 );
        
        if ( c == NULL_DEFAULT_COMPARISON ) {
            c = this.doCompare( t1, t2 );
            if ( this.isReversed() )
                c *= -1;
        }
        
        return c;
    }
}
