/*
 * Wraps a PriorityQueue that the supertype obtains from createCollection, and the static factories
 * return instances of the private priority-queue subclass. offer always goes through
 * getCollection. peek, poll, element and remove first ask isInitialized, and when it is false they
 * answer as an empty queue would without calling getCollection: null from peek and poll,
 * NoSuchElementException from element and remove.
 */
package org.jalberex.aebersoldlab.core.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.PriorityQueue;
import java.util.Queue;

public abstract class DelayedInitializationQueue<E> extends DelayedInitializationCollection<E> implements Queue<E> {
    protected DelayedInitializationQueue() {
    }

    private static class DelayedInitializationPriorityQueue<T> extends DelayedInitializationQueue<T> {
        private final Comparator<T> comparator;
        private DelayedInitializationPriorityQueue() {
            this(null);
        }
        private DelayedInitializationPriorityQueue(final Comparator<T> comparator) {
            super();
            this.comparator = comparator;
        }
        @Override
        protected Collection<T> createCollection() {
            // Initial capacity 11 is PriorityQueue's own default. A null comparator, as from the
            // no-argument factory, means natural ordering, so elements must then be Comparable.
            return new PriorityQueue<T>(11, this.comparator);
        }
    }

    public static <T> Queue<T> priorityQueueInstance() {
        return new DelayedInitializationPriorityQueue<T>();
    }

    public static <T> Queue<T> priorityQueueInstance(final Comparator<T> comparator) {
        return new DelayedInitializationPriorityQueue<T>(comparator);
    }


    @Override
    public Queue<E> getCollection() {
        // Unchecked cast that holds only while createCollection returns a Queue; any other
        // collection makes this throw ClassCastException.
        return (Queue<E>) super.getCollection();
    }

    public boolean offer(final E e) {
        return getCollection().offer(e);
    }

    public E peek() {
        return isInitialized() ? getCollection().peek() : null;
    }

    public E element() {
        if (isInitialized()) {
            return getCollection().element();
        } else {
            throw new NoSuchElementException();
        }
    }

    public E poll() {
        return isInitialized() ? getCollection().poll() : null;
    }

    public E remove() {
        if (isInitialized()) {
            return getCollection().remove();
        } else {
            throw new NoSuchElementException();
        }
    }

}
