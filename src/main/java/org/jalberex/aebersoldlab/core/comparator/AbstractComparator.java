package org.jalberex.aebersoldlab.core.comparator;

import java.util.Comparator;

/**
 * Abstract base class for implementing Comparators
 */
public abstract class AbstractComparator<T> implements Comparator<T> {
    
    /**
     * Fixed value indicating that <code>null</code> objects should be sorted
     * as "less than" all non<code>null</code> objects.
     */
    public static final int NULL_ALWAYS_LESS = -1;
    
    /**
     * Fixed value indicating that no preference is indicated when comparing
     * <code>null</code> object. The pairs are compared using the normal rules.
     */
    public static final int NULL_DEFAULT_COMPARISON = 0;
    
    /**
     * Fixed value indicating that <code>null</code> objects should be sorted
     * as "greater than" all non<code>null</code> objects.
     */
    public static final int NULL_ALWAYS_GREATER = 1;
    
    private int nullSorting;
    
    ////////////////////////////////////////////////////////////////////
    
    /**
     * Base constructor.
     */
    protected AbstractComparator() {
        this.nullSorting = NULL_DEFAULT_COMPARISON;
    }
    
    
    /**
     * Gets how <code>null</code> object are sorted. The possible values are
     * {@link #NULL_ALWAYS_LESS} to place the items first,
     * {@link #NULL_DEFAULT_COMPARISON} (the default value) to perform the normal
     * comparison of the <code>null</code> object with all other objects, or
     * {@link #NULL_ALWAYS_GREATER} to place the items last.
     * 
     * @return how <code>null</code> object should be sorted
     */
    public int getNullSorting() {
        return this.nullSorting;
    }
    
    
    /**
     * Sets how <code>null</code> object are sorted. The possible values are
     * {@link #NULL_ALWAYS_LESS} to place the items first,
     * {@link #NULL_DEFAULT_COMPARISON} (the default value) to perform the normal
     * comparison of the <code>null</code> object with all other objects, or
     * {@link #NULL_ALWAYS_GREATER} to place the items last.
     * 
     * @param sorting
     *            one of the <code>NULL_XXX</code> values
     */
    public void setNullSorting( int sorting ) {
        this.nullSorting = sorting;
    }
    
    //#################################################################
    
    /**
     * Compares two objects.
     * 
     * @param t1
     *            first object
     * @param t2
     *            second object
     * 
     * @return negative = first object less than second object;
     *         0 = objects are equal;
     *         positive = first object greater than second object
     */
    public int compare( T t1, T t2 ) {
        
        int c = this.compareNull( t1, t2 );
        
        if ( c == NULL_DEFAULT_COMPARISON ) {
            c = this.doCompare( t1, t2 );
        }
        
        return c;
    }
    
    /**
     * Compares two objects for <code>null</code> condition.
     * 
     * @param t1
     *            first object
     * @param t2
     *            second object
     * 
     * @return -1 = first object less than second object;
     *         0 = neither object is null, or both objects are null;
     *         1 = first object greater than second object
     */
    protected int compareNull( T t1, T t2 ) {
        
        int c = 0;
        
        if ( this.nullSorting != NULL_DEFAULT_COMPARISON ) {
            
            boolean n1 = this.isNull( t1 );
            boolean n2 = this.isNull( t2 );
            
            if ( n1 || n2 ) {
                c = ( n1 ) ? ( n2 ? NULL_DEFAULT_COMPARISON : this.nullSorting ) : ( NULL_DEFAULT_COMPARISON - this.nullSorting );
            }
        }
        
        return c;
    }
    
    
    /**
     * Returns <code>true</code> if the specified object is <code>null</code>,
     * otherwise <code>false</code>.
     * 
     * @param o
     *            object to compare for null
     * @return <code>true</code> if the object is <code>null</code>; otherwise
     *         <code>false</code>
     */
    protected boolean isNull( Object o ) {
        return ( o == null );
    }
    
    /**
     * Compares two objects.
     * 
     * @param t1
     *            first object
     * @param t2
     *            second object
     * 
     * @return negative = first object less than second object;
     *         0 = objects are equal; positive = first object greater than
     *         second object
     */
    protected abstract int doCompare( T t1, T t2 );
}
