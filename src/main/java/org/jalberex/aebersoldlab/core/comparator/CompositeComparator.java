package org.jalberex.aebersoldlab.core.comparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A composite of other {@link java.util.Comparator} objects. This implemenation
 * keeps each of the {@link java.util.Comparator} objects in a 
 * {@link java.util.List} and invokes them in order until one returns
 * a non-zero result. The index-order in which they are applied for
 * comparison affects the ordering.
 */
public class CompositeComparator<T> extends AbstractComparator<T> {
    
    private List<Comparator<T>> comparators;
    
    
    ////////////////////////////////////////////////////////////////////
    
    /**
     * Base constructor.
     */
    public CompositeComparator() {
        this.comparators = new ArrayList<Comparator<T>>();
    }
    
    
    /**
     * Base constructor.
     */
    public CompositeComparator( List<Comparator<T>> comparators ) {
        
        this();
        
        this.comparators = comparators;
    }
    
    //#################################################################
    
    /**
     * Gets a reference to the composite's {@link List} of {@link Comparator}
     * objects.
     * 
     * @return the <code>List</code>
     */
    public List<Comparator<T>> getComparators() {
        return this.comparators;
    }
    
    
    /**
     * Sets a reference to the composite's {@link List} of {@link Comparator}
     * objects.
     * 
     * @param comparators
     *            the <code>List</code>
     */
    public void setComparators( List<Comparator<T>> comparators ) {
        this.comparators = comparators;
    }
    
    
    /**
     * Adds a new {@link Comparator} to the composite's {@link List} of
     * {@link Comparator} objects.
     * 
     * @param comparator
     *            the <code>Comparator</code>
     */
    public void addComparator( Comparator<T> comparator ) {
        this.comparators.add( comparator );
    }
    
    
    /**
     * Removes a {@link Comparator} from the composite's {@link List} of
     * {@link Comparator} objects.
     * 
     * @param comparator
     *            the <code>Comparator</code>
     */
    public void removeComparator( Comparator<T> comparator ) {
        this.comparators.remove( comparator );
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
    @Override
    protected int doCompare( T t1, T t2 ) {
        
        int c = 0;
        
        Iterator<Comparator<T>> itr = this.comparators.iterator();
        while ( c == 0 && itr.hasNext() ) {
            c = itr.next().compare( t1, t2 );
        }
        
        return c;
    }
}
