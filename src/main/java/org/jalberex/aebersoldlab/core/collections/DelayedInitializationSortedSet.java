/*
 * Wraps a sorted set whose TreeSet comes from createCollection through the supertype, built with
 * the comparator stored in this class. Until isInitialized reports true, queries answer from local
 * state. comparator returns the stored one, the range views return
 * CollectionUtils.emptySortedSet(), and first and last throw NoSuchElementException. After that,
 * each call is passed to getCollection.
 */
package org.jalberex.aebersoldlab.core.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Lazy initialization of TreeSet.
 */
public abstract class DelayedInitializationSortedSet<E> extends DelayedInitializationCollection<E> implements SortedSet<E> {

    /**
     * Kept here so comparator() can answer before the TreeSet exists; null means natural ordering.
     */
    protected final Comparator<E> comparator;

    private static class DelayedInitializationTreeSet<T> extends DelayedInitializationSortedSet<T> {
        protected DelayedInitializationTreeSet() {
            super();
        }

        protected DelayedInitializationTreeSet(final Comparator<T> comparator) {
            super(comparator);
        }

        @Override
        protected Collection<T> createCollection() {
            return new TreeSet<T>(this.comparator);
        }
    }

    public static <T> SortedSet<T> treeSetInstance() {
        return new DelayedInitializationTreeSet<T>();
    }

    public static <T> SortedSet<T> treeSetInstance(final Comparator<T> comparator) {
        return new DelayedInitializationTreeSet<T>(comparator);
    }


    protected DelayedInitializationSortedSet() {
        this(null);
    }

    protected DelayedInitializationSortedSet(final Comparator<E> comparator) {
        super();
        this.comparator = comparator;
    }

    @Override
    public SortedSet<E> getCollection() {
        return (SortedSet<E>) super.getCollection();
    }

    public Comparator<? super E> comparator() {
        // Both branches yield the same comparator, because the TreeSet is built from
        // this.comparator.
        return isInitialized() ? getCollection().comparator() : this.comparator;
    }

    /**
     * Before initialization this and the other range views return an object that is not a view of
     * this set, so elements added later never appear in it, unlike a TreeSet view.
     */
    public SortedSet<E> headSet(E toElement) {
        return isInitialized() ? getCollection().headSet(toElement) : CollectionUtils.<E>emptySortedSet();
    }

    public SortedSet<E> tailSet(E fromElement) {
        return isInitialized() ? getCollection().tailSet(fromElement) : CollectionUtils.<E>emptySortedSet();
    }

    public SortedSet<E> subSet(E fromElement, E toElement) {
        return isInitialized() ? getCollection().subSet(fromElement, toElement) : CollectionUtils.<E>emptySortedSet();
    }

    public E first() {
        if (isInitialized()) {
            return getCollection().first();
        } else {
            throw new NoSuchElementException();
        }
    }

    public E last() {
        if (isInitialized()) {
            return getCollection().last();
        } else {
            throw new NoSuchElementException();
        }
    }


}
