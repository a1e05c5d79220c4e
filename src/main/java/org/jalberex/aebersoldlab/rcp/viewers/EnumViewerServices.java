/*
 * Configures a StructuredViewer to list the constants of one enum type. attach installs an array
 * content provider, a label provider that shows each constant's toString, and a sorter that uses
 * this object as its comparator. This object's doCompare orders the constants by ordinal, so the
 * viewer's input must be an array or collection of constants.
 */
package org.jalberex.aebersoldlab.rcp.viewers;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.jalberex.aebersoldlab.core.comparator.AbstractReversibleComparator;

/**
 * Content, label and sorting services for a viewer showing enum constants: the label is the
 * constant's <code>toString()</code>, the order its ordinal.
 */
public class EnumViewerServices<E extends Enum<E>> extends AbstractReversibleComparator<E> {
    private final Class<E> type;

    public EnumViewerServices(Class<E> type) {
        this.type = type;
    }

    public static <E extends Enum<E>> EnumViewerServices<E> attach(Class<E> type, StructuredViewer viewer) {
        return new EnumViewerServices<E>(type).attach(viewer);
    }

    public EnumViewerServices<E> attach(StructuredViewer viewer) {
        viewer.setContentProvider(new ArrayContentProvider());
        viewer.setLabelProvider(new LabelProvider() {
            @Override
            public String getText(Object element) {
                // type.cast throws a ClassCastException for an element of another type instead of
                // labelling it.
                return type.cast(element).toString();
            }
        });
        // The comparator passed in is this object, so sorting goes through
        // AbstractReversibleComparator to doCompare.
        viewer.setComparator(new ComparatorViewerComparator<E>(this));
        return this;
    }

    @Override
    protected int doCompare(E e1, E e2) {
        // Declaration order: for the third and first constants this gives 2 - 0 = 2, so the third
        // sorts after the first; ordinals are small and non-negative, so the subtraction cannot
        // overflow.
        return e1.ordinal() - e2.ordinal();
    }
}
