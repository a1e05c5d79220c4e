package org.jalberex.aebersoldlab.core.collections;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections15.list.TreeList;

/**
 * Reimplementation of java.util.Stack.  Java stack holds elements at the
 * end of a vector and refers to the end as the 'top' of the stack.  This
 * implementation keeps the top of the stack at the front of the list.
 *
 * @param <T>
 */
public class Stack<T> extends AbstractCollection<T> implements Cloneable, Serializable {

    private static final long serialVersionUID = 0L;

    private final TreeList<T> elements = new TreeList<T>();

    /**
     * Pushes an item onto the top of this stack.
     *
     * @param item the item to be pushed onto this stack.
     * @return the <code>item</code> argument.
     */
    public T push(T item) {
        add(item);
        return item;
    }

    /**
     * Removes the object at the top of this stack and returns that
     * object as the value of this function.
     *
     * @return The object at the top of this stack.
     * @throws java.util.EmptyStackException if this stack is empty.
     */
    public synchronized T pop() {
        if (getElementsInternal().isEmpty()) {
            throw new EmptyStackException();
        }
        return getElementsInternal().remove(0);
    }

    /**
     * Looks at the object at the top of this stack without removing it
     * from the stack.
     *
     * @return the object at the top of this stack.
     * @throws java.util.EmptyStackException if this stack is empty.
     */
    public synchronized T peek() {
        if (getElementsInternal().isEmpty()) {
            throw new EmptyStackException();
        }
        return getElementsInternal().get(0);
    }

    /**
     * Tests if this stack is empty.
     *
     * @return <code>true</code> if and only if this stack contains
     *         no items; <code>false</code> otherwise.
     */
    public boolean empty() {
        return getElementsInternal().isEmpty();
    }

    /**
     * Returns the 1-based position where an object is on this stack.
     * If the object <tt>o</tt> occurs as an item in this stack, this
     * method returns the distance from the top of the stack of the
     * occurrence nearest the top of the stack; the topmost item on the
     * stack is considered to be at distance <tt>1</tt>. The <tt>equals</tt>
     * method is used to compare <tt>o</tt> to the
     * items in this stack.
     *
     * @param o the desired object.
     * @return the 1-based position from the top of the stack where
     *         the object is located; the return value <code>-1</code>
     *         indicates that the object is not on the stack.
     */
    public synchronized int search(T o) {
        int i = getElementsInternal().indexOf(o);

        return i >= 0 ? i + 1 : -1;
    }

    public Iterator<T> iterator() {
        return getElementsInternal().iterator();
    }

    /**
     * Returns a read-only List of this stack.
     */
    public List<T> toList() {
        return Collections.unmodifiableList(this.elements);
    }

    public int size() {
        return getElementsInternal().size();
    }

    public boolean add(final T o) {
        getElementsInternal().add(0, o);
        return true;
    }

    public boolean addAll(final T... elts) {
        return addAll(Arrays.asList(elts));
    }

    @Override
    public void clear() {
        getElementsInternal().clear();
    }

    @Override
    public boolean remove(Object o) {
        return getElementsInternal().remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return getElementsInternal().removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return getElementsInternal().retainAll(c);
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        Stack<T> clone = new Stack<T>();
        clone.getElementsInternal().addAll(getElementsInternal());
        return clone;
    }

    protected TreeList<T> getElementsInternal() {
        return this.elements;
    }

}
