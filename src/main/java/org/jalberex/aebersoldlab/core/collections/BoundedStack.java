package org.jalberex.aebersoldlab.core.collections;

import java.util.Collection;

/**
 * <p>A Stack is a collection, ordered last-in-first-out (LIFO).</p>
 * <p>This stack overrides the behavior of {@link org.jalberex.aebersoldlab.core.collections.Stack} in that
 * once the maximum size is reached, and another element in inserted, the bottom element is removed.</p>
 * @param <T> class of elements in the BoundedStack.
 * @see Stack
 * @see Queue
 */
public class BoundedStack<T> extends Stack<T> {

    private static final long serialVersionUID = 0L;

    private final int maxSize;

    /**
     * <p>Constructs a BoundedStack with the specified maximum size.</p>
     * @param maxSize the maximum size of the BoundedStack.
     * @throws IllegalArgumentException if {@code maxSize <= 1}
     */
    public BoundedStack(int maxSize) {
        if (maxSize <= 1) throw new IllegalArgumentException("'maxSize' must be >= 1");
        this.maxSize = maxSize;
    }

    /** <p>Gets the maximum size of this BoundedStack.</p> @return the maximum size. */
    public int getMaxSize() { return maxSize; }

    /**
     * {@inheritDoc}
     * <p>If <code>size() == maxSize</code>, then the last element in this stack is removed, before inserting
     * the specified element in the first position.</p>
     */
    @Override
    public boolean add(T o) {
        if (size() == maxSize)
            getElementsInternal().remove(size() - 1);
        return super.add(o);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BoundedStack<T> clone = new BoundedStack<T>(maxSize);
        clone.getElementsInternal().addAll(getElementsInternal());
        return clone;
    }
}
