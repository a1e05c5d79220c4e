/*
 * Configures a StructuredViewer to list elements of one type, the same way as EnumViewerServices.
 * Here one hook, toString(T), drives both the label and the sort order. A subclass that overrides
 * it therefore changes the text and the ordering together, and they stay consistent.
 */
package org.jalberex.aebersoldlab.rcp.viewers;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.jalberex.aebersoldlab.core.comparator.AbstractReversibleComparator;

/**
 * Content, label and sorting services for a viewer showing elements of one type: the label is
 * {@link #toString(Object)} and the elements are sorted by it.
 */
public class SimpleViewerServices<T> extends AbstractReversibleComparator<T> {
    private final Class<T> type;

    public SimpleViewerServices(Class<T> type) {
        this.type = type;
    }

    public static <T> SimpleViewerServices<T> attach(Class<T> type, StructuredViewer viewer) {
        return new SimpleViewerServices<T>(type).attach(viewer);
    }

    public SimpleViewerServices<T> attach(StructuredViewer viewer) {
        viewer.setContentProvider(new ArrayContentProvider());
        viewer.setLabelProvider(new LabelProvider() {
            @Override
            public String getText(Object element) {
                // The qualified call picks this class's overridable toString(T), not the anonymous
                // LabelProvider's own toString.
                return SimpleViewerServices.this.toString(type.cast(element));
            }
        });
        viewer.setComparator(new ComparatorViewerComparator<T>(this));
        return this;
    }

    protected String toString(T element) {
        // String.valueOf turns a null element into "null", so doCompare never compares null
        // strings.
        return String.valueOf(element);
    }

    @Override
    protected int doCompare(T t1, T t2) {
        // String.compareTo is case-sensitive by character code: "Zeta" sorts before "alpha"
        // because 'Z' is 90 and 'a' is 97.
        return toString(t1).compareTo(toString(t2));
    }
}
