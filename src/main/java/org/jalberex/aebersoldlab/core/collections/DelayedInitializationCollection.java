package org.jalberex.aebersoldlab.core.collections;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections15.iterators.EmptyIterator;

/**
 * Class for delayed initialization of a Collection.
 * @param <E> the type of elements in the Collection.
 */
public abstract class DelayedInitializationCollection<E> implements Collection<E> {

    private static class DelayedInitializationHashSet<T> extends DelayedInitializationCollection<T> implements Set<T> {

        @Override
        protected Collection<T> createCollection() { return new HashSet<T>(); }
    }

    public static <T> Set<T> hashSetInstance() { return new DelayedInitializationHashSet<T>(); }

    private static final Object[] EMPTY_ARRAY = new Object[] {};

    private volatile Collection<E> collection;

    /** {@inheritDoc} */
    public boolean add(E e) { return getCollection().add(e); }

    /** {@inheritDoc} */
    public boolean addAll(Collection<? extends E> c) { return getCollection().addAll(c); }

    /** {@inheritDoc} */
    public void clear() {
        if (isInitialized()) collection.clear();
    }

    /** {@inheritDoc} */
    public boolean contains(Object object) {
        if (isInitialized() && collection.contains(object)) return true;
        return false;
    }

    /** {@inheritDoc} */
    public boolean containsAll(Collection<?> coll) {
        if (isInitialized() ? collection.containsAll(coll) : coll.isEmpty()) return true;
        return false;
    }

    /** {@inheritDoc} */
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof Collection)) return false;

        if (!isInitialized()) return ((Collection<?>)object).isEmpty();
        return collection.equals(object);
    }

    /** {@inheritDoc} */
    public int hashCode() {
        return (isInitialized() ? collection : createCollection()).hashCode();
    }

    /**
     * {@inheritDoc}
     * @return true if {@link #isInitialized()} is <code>false</code> or {@link #isEmpty()} is <code>true</code>;
     * otherwise false.
     */
    public boolean isEmpty() {
        if (isInitialized() && !collection.isEmpty()) return false;
        return true;
    }

    /** {@inheritDoc} */
    public Iterator<E> iterator() {
        if (!isInitialized()) return EmptyIterator.INSTANCE;
        return collection.iterator();
    }

    /** {@inheritDoc} */
    public boolean remove(Object object) {
        if (isInitialized() && collection.remove(object)) return true;
        return false;
    }

    /** {@inheritDoc} */
    public boolean removeAll(Collection<?> coll) {
        if (isInitialized() && collection.removeAll(coll)) return true;
        return false;
    }

    /** {@inheritDoc} */
    public boolean retainAll(Collection<?> coll) {
        if (isInitialized() && collection.retainAll(coll)) return true;
        return false;
    }

    /** {@inheritDoc} */
    public Object[] toArray() {
        if (!isInitialized()) return EMPTY_ARRAY;
        return collection.toArray();
    }

    /** {@inheritDoc} */
    public <T> T[] toArray(T[] a) {
        if (!isInitialized()) {
            if (a.length > 0) a[0] = null;
            return a;
        }
        return collection.toArray(a);
    }

    /** {@inheritDoc} */
    public String toString() {
        if (!isInitialized()) return "[]";
        return collection.toString();
    }

    /** {@inheritDoc} */
    public int size() {
        if (!isInitialized()) return 0;
        return collection.size();
    }

    /**
     * Informs of the embedded Collection has been initialized to a non-null value.
     * @return true if the embedded collection has been initialized to a non-null value;
     * otherwise false.
     */
    public boolean isInitialized() {
        if (collection != null) return true;
        return false;
    }

    /**
     * Gets the delayed-initialization embedded Collection.
     * @return the embedded collection.
     */
    public Collection<E> getCollection() {
        if (!isInitialized())
            initializeCollection();
        return collection;
    }

    private synchronized void initializeCollection() {
        if (isInitialized())  return;
        collection = createCollection();
    }

    /**
     * <p>Creates a new {@link Collection} to be embedded.</p>
     * <p>This method is called only once, upon the first invocation of
     * {@link #getCollection()}.</p>
     * @return the new Collection embedded in this delayed-initialization container.
     */
    protected abstract Collection<E> createCollection();
}
