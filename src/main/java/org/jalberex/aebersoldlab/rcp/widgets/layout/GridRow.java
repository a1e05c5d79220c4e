package org.jalberex.aebersoldlab.rcp.widgets.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Control;

/**
 * Container for an entire row of controls on a grid.
 * <p>
 * 
 * Total width for the row is tracked as elements are added.  When the row is expanded, the
 * excess width receiver (or else the last control within the row) has its width increased.
 */
public class GridRow implements IGridRow
{
    //**********************************************************************************************
    //* Fields
    //**********************************************************************************************

    private final IParentLayoutBuilder<?> parent;
    private final List<Control> controls = new ArrayList<Control>();
    private int width;
    private Control excessWidthReceiver;

    //**********************************************************************************************
    //* Constructor
    //**********************************************************************************************

    /**
     * Create a new grid row.
     * @param parent the parent builder the row will be added to.
     */
    GridRow(IParentLayoutBuilder<?> parent) {
        this.parent = parent;
    }

    //**********************************************************************************************
    //* Method
    //**********************************************************************************************

    /**
     * Add a new element to the row.  The element is not marked as the excess width receiver.
     * @param widget the widget element being added.
     */
    public void add(Control widget) {
        add(widget, false);
    }

    /**
     * Add a new element to the row.
     * @param widget the widget element being added.
     * @param receiveExcessWidth <code>true</code> if this control should receive any additional
     * width when the table is expanded.
     */
    public void add(Control widget, boolean receiveExcessWidth) {
        controls.add(widget);
        width += parent.getLayoutFactory().getHorizontalSpan(widget.getLayoutData());
        if (receiveExcessWidth) {
            excessWidthReceiver = widget;
        }
    }

    /**
     * Expand the row to the given total width, giving the additional columns to the excess width
     * receiver, or to the last control if there is none.
     * @param width the total width of the row.
     */
    public void expandTo(int width) {
        int diff = width - this.width;
        if (diff > 0) {
            Control c = excessWidthReceiver == null ? controls.get(controls.size() - 1) : excessWidthReceiver;
            Object ld = c.getLayoutData();
            int newSpan = parent.getLayoutFactory().getHorizontalSpan(ld) + diff;
            parent.getLayoutFactory().setHorizontalSpan(ld, newSpan);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Control> T get(int col) {
        if (col < 0 || col >= controls.size()) {
            throw new IllegalArgumentException("Invalid control index: " + col);
        }
        return (T)controls.get(col);
    }

    @SuppressWarnings("unchecked")
    public <T extends Control> T getLast() {
        return controls.isEmpty() ? null : (T)get(controls.size() - 1);
    }

    public List<Control> getAll() {
        return Collections.unmodifiableList(controls);
    }

    /**
     * Get the total width of the row to this point.
     * @return the total width of the row.
     */
    public int getWidth() {
        return width;
    }
}
