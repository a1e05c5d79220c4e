/*
 * Extends the lazy collection base with List operations. Calls that add or replace elements go
 * through getList(), which calls getCollection() and so creates the backing list on first use.
 * Read and remove calls check isInitialized() first and answer as an empty list would, without
 * allocating. The nested ArrayList subclass supplies createCollection, and the static factories
 * return it typed as a plain List.
 */
package org.jalberex.aebersoldlab.core.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.collections15.iterators.EmptyListIterator;

/**
 * Class for delayed initialization of a {@link java.util.List} embedded within this container;
 * implemented by extending {@link DelayedInitializationCollection}.
 */
public abstract class DelayedInitializationList<E>
    extends DelayedInitializationCollection<E> implements List<E> {

    private static class DelayedInitializationArrayList<T> extends DelayedInitializationList<T> {

        /**
         * -1 means no capacity was given, so createCollection uses the no-argument ArrayList
         * constructor.
         */
        private int initialCapacity = -1;

        DelayedInitializationArrayList() {}

        DelayedInitializationArrayList(int initialCapacity) {
            this.initialCapacity = initialCapacity;
        }

        @Override
        protected ArrayList<T> createCollection() {
            // A capacity of 0 counts as given, because the test is >= 0; a negative value passed
            // to the factory falls back to the default constructor instead of throwing.
            return (initialCapacity >= 0) ? new ArrayList<T>(initialCapacity) : new ArrayList<T>();
        }
    }

    public static <T> List<T> arrayListInstance() { return new DelayedInitializationArrayList<T>(); }

    public static <T> List<T> arrayListInstance(int initialCapacity) {
        return new DelayedInitializationArrayList<T>(initialCapacity);
    }

    /**
     * <p>Gets the embedded List for delayed initialization.</p>
     * <p>The embedded List is initialized by calling {@link #getCollection()}.</p>
     * @return the embedded List.
     */
    private List<E> getList() { return (List<E>)getCollection(); }

    /** {@inheritDoc} */
    public void add(int index, E element) { getList().add(index, element); }

    /** {@inheritDoc} */
    public boolean addAll(int index, Collection<? extends E> c) { return getList().addAll(index, c); }

    /** {@inheritDoc} */
    public E get(int index) { return isInitialized() ? getList().get(index) : Collections.<E>emptyList().get(index); }

    /** {@inheritDoc} */
    public int indexOf(Object o) { return isInitialized() ? getList().indexOf(o) : -1; }

    /** {@inheritDoc} */
    public int lastIndexOf(Object o) { return isInitialized() ? getList().lastIndexOf(o) : -1; }

    /** {@inheritDoc} */
    public ListIterator<E> listIterator() {
        // Not initialized means empty, so an empty iterator is returned and no list is created
        // just to iterate.
        return isInitialized() ? getList().listIterator() : EmptyListIterator.INSTANCE;
    }

    /** {@inheritDoc} */
    public ListIterator<E> listIterator(int index) {
        // Delegating to an empty list keeps bounds checking: index 0 gives an empty iterator and
        // any other index throws IndexOutOfBoundsException, as it would for an initialized empty
        // list.
        return isInitialized() ? getList().listIterator(index) : Collections.<E>emptyList().listIterator(index);
    }

    /** {@inheritDoc} */
    public E remove(int index) {
        if (isInitialized()) return getList().remove(index);
        // Any index is out of range while nothing has been created; the message matches the
        // index-and-size form used for list bounds.
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    /** {@inheritDoc} */
    public E set(int index, E element) { return getList().set(index, element); }

    /** {@inheritDoc} */
    public List<E> subList(int fromIndex, int toIndex) {
        if (isInitialized()) return getList().subList(fromIndex, toIndex);
        // subList(0, 0) gives an empty list, and other ranges throw just as an empty list would.
        return Collections.<E>emptyList().subList(fromIndex, toIndex);
    }
}
