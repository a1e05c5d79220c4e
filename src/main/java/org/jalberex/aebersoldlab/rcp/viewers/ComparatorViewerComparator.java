/*
 * Sorts viewer elements with an ordinary Comparator. compare ignores the viewer, casts both
 * elements to T and hands them to the comparator, which setComparator can replace.
 */
package org.jalberex.aebersoldlab.rcp.viewers;

import java.util.Comparator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Viewer comparator that sorts the elements with a {@link Comparator}.
 */
public class ComparatorViewerComparator<T> extends ViewerComparator {
    private Comparator<T> comparator;

    public ComparatorViewerComparator(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    /**
     * Returns the element comparator in place of the label-text comparator that ViewerComparator
     * would give.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Comparator getComparator() {
        return comparator;
    }

    /**
     * Replacing the comparator does not re-sort a viewer, because nothing here calls refresh.
     */
    public void setComparator(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
        // The cast is unchecked, so an element of another type fails inside the comparator, not
        // here.
        return comparator.compare((T) e1, (T) e2);
    }
}
