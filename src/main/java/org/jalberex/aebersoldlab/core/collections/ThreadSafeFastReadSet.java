package org.jalberex.aebersoldlab.core.collections;

import java.lang.reflect.Array;
import java.util.AbstractSet;
import java.util.BitSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A Set that is thread safe, with very fast read operations and very slow
 * update operations. The underlying data structure, an Object[] array, is
 * replaced upon modification mutually exclusively and read through a
 * <code>volatile</code> field <em>(so changes are visible)</em>. Each iterator
 * works on the snapshot of the underlying array taken at the moment of its
 * creation. So iterating in one thread, while another thread makes updates
 * (add()/remove() for example) to this set will not cause an exception and
 * will not require any synchronization to read the set.<br/>
 * <br/>
 * Internally, elements are stored in an <code>Object[]</code> data structure;
 * <code>null</code> elements are not supported and a
 * <code>NullPointerException</code> is thrown if one is submitted.
 */
@SuppressWarnings("all")
public class ThreadSafeFastReadSet<E> extends AbstractSet<E> {
    
    private static final Object[] EMPTY_ARRAY = new Object[0];
    
    private final boolean identity;
    
    
    /**
     * Underlying data structure of this
     */
    private volatile Object[] elements;
    
    
    /**
     * Creates a default empty <code>ThreadSafeFastReadSet</code> using
     * <code>equals()</code> comparison of elements
     */
    public ThreadSafeFastReadSet() {
        this(true);
    }
    
    
    /**
     * Creates a default empty <code>ThreadSafeFastReadSet</code>. If
     * <code>elementsSameIfEqual</code> is true, then
     * <code>element1.equals( element2 )</code> is used to determine if elements
     * are equal (similar to <code>HashMap</code>). Otherwise, object identity
     * is used (==)
     */
    public ThreadSafeFastReadSet( boolean elementsSameIfEqual ) {
        this.elements = EMPTY_ARRAY;
        this.identity = !elementsSameIfEqual;
    }
    
    
    /**
     * Adds an element to the <code>Set</code>
     */
    @Override
    public synchronized boolean add( E element ) {
        
        this.assertNotNull( element );
        
        Object[] elements = this.elements;
        
        for ( Object obj : elements ) {
            
            if ( this.elementEquals( obj, element ) )
                return false;
            
        }
        
        int oldSize = this.size();
        Object[] newElements = new Object[ oldSize + 1 ];
        System.arraycopy( elements, 0, newElements, 0, oldSize );
        newElements[ oldSize ] = element;
        
        this.elements = newElements;
        
        return true;
        
    }
    
    
    /**
     * Removes the first element from this that is equal to
     * <code>(Object) element</code> from this set, if present (optional)
     */
    @Override
    public synchronized boolean remove( Object element ) {
        
        this.assertNotNull( element );
        
        int oldSize = this.size();
        
        Object[] elements = this.elements;
        
        for ( int i = 0; i < oldSize; i++ ) {
            
            Object obj = elements[ i ];
            
            if ( this.elementEquals( obj, element ) ) {
                
                this.remove( i );
                return true;
                
            }
        }
        return false;
    }
    
    
    private synchronized E remove( int index ) {
        
        int oldSize = this.size();
        
        if ( index >= 0 && index < oldSize ) {
            Object[] elements = this.elements;
            Object oldElement = elements[ index ];
            
            Object[] newElements;
            if ( 1 == oldSize ) {
                newElements = EMPTY_ARRAY;
            } else {
                newElements = new Object[ oldSize - 1 ];
                System.arraycopy( elements, 0, newElements, 0, index );
                System.arraycopy( elements, index + 1, newElements, index, oldSize - index - 1 );
            }
            this.elements = newElements;
            return (E) oldElement;
            
        } else {
            throw new ArrayIndexOutOfBoundsException( index );
        }
    }
    
    
    /**
     * Retains only the elements of this set that are contained in the
     * specified collection.
     */
    @Override
    public synchronized boolean retainAll( Collection<?> c ) {
        
        if ( this.isEmpty() ) {
            return false;
        }
        
        if ( c.isEmpty() ) {
            this.elements = EMPTY_ARRAY;
            return true;
        }
        
        Object[] oldElements = this.elements;
        
        int size = oldElements.length;
        
        BitSet ejected = new BitSet( size );
        
        for ( int i = 0; i < size; i++ ) {
            Object elt = oldElements[ i ];
            boolean found = false;
            for ( Object ret : c ) {
                if ( this.elementEquals( elt, ret ) ) {
                    found = true;
                    break;
                }
            }
            if ( !found ) {
                ejected.set( i );
            }
        }
        
        int numEjected = ejected.cardinality();
        
        if ( numEjected > 0 ) {
            
            Object[] newElements = new Object[ size - numEjected ];
            int fromIndex = ejected.nextClearBit( 0 );
            for ( int toIndex = 0; fromIndex < size; fromIndex = ejected.nextClearBit( fromIndex + 1 ) ) {
                newElements[ toIndex++ ] = oldElements[ fromIndex ];
            }
            this.elements = newElements;
            return true;
            
        } else {
            return false;
        }
    }
    
    
    /**
     * Empties this <tt>ThreadSafeFastReadSet</tt>. The underlying data
     * structure is immediately replaced by an empty array. This is a little
     * faster than removing elements from it individually.
     */
    @Override
    public synchronized void clear() {
        this.elements = EMPTY_ARRAY;
    }
    
    
    @Override
    public int size() {
        return this.elements.length;
    }
    
    
    @Override
    public boolean contains( Object obj ) {
        
        this.assertNotNull( obj );
        
        for ( Object elt : this.elements ) {
            if ( this.elementEquals( elt, obj ) )
                return true;
        }
        return false;
        
    }
    
    @Override
    public Iterator<E> iterator() {
        return new Itr<E>();
    }
    
    /**
     * Returns a copy of the underlying array.
     */
    @Override
    public Object[] toArray() {
        return this.elements.clone();
    }
    
    
    @Override
    public <T> T[] toArray( T[] a ) {
        
        Object[] src = this.elements;
        int size = src.length;
        Object[] dest = a.length >= size ? a : (Object[]) Array.newInstance( a.getClass().getComponentType(), size );
        System.arraycopy( src, 0, dest, 0, size );
        return (T[]) dest;
    }
    
    
    /**
     * This function is used internally in the implementation of inherited
     * functions The comparison should really not be used for anything external,
     * and thus is not open to API visibility.
     * 
     * @see #add(Object)
     * @see #remove(Object)
     * @see #contains(Object)
     * @see #retainAll(Collection)
     */
    @SuppressWarnings( "unchecked" )
    private boolean elementEquals( Object elt, Object obj ) {
        return this.identity ? elt == obj : elt.equals( obj );
    }
    
    
    private void assertNotNull( Object obj ) {
        if ( obj == null )
            throw new NullPointerException( "A ThreadSafeFastReadSet does not allow null elements" );
    }
    
    private final class Itr<T> implements Iterator<T> {
        
        private final Object[] elements;
        
        /**
         * This is immutable because the snapshot of the internal
         * <code>elements</code> array is never modified.
         */
        private final int endIndex;
        
        
        private int index;
        
        
        private Itr() {
            this.elements = ThreadSafeFastReadSet.this.elements;
            this.endIndex = this.elements.length;
            this.index = 0;
        }
        
        
        public boolean hasNext() {
            
            if ( this.index < this.endIndex ) {
                return true;
            } else {
                return false;
            }
            
        }
        
        
        public T next() {
            
            if ( this.hasNext() ) {
                return (T) this.elements[ this.index++ ];
            } else {
                throw new NoSuchElementException();
            }
        }
        
        
        public void remove() {
            throw new UnsupportedOperationException( "remove() method is not supported" );
        }
    }
}
