package org.jalberex.aebersoldlab.rcp.widgets.layout;

import java.util.List;

import org.eclipse.swt.widgets.Control;

/**
 * The interface for a row of controls on a grid.
 */
public interface IGridRow {

    //**********************************************************************************************
    //* Methods
    //**********************************************************************************************

    /**
     * Expand the row to the given total width by giving the additional columns of space to one of its controls.
     * @param width the total width of the row.
     */
    void expandTo(int width);

    /**
     * Returns the control at the specified index.
     * @param col The column index of the control to be returned.
     *
     * @param <T> The type of control that is returned (extends a SWT Control, raw type is
     *            OK if it cannot be casted).
     *
     * @return The Control that is at the <code>col</code> index.
     */
    <T extends Control> T get(int col);

    /**
     * Returns the last control in the row.
     *
     * @param <T> The type of control that is returned (extends a SWT Control, raw type is
     *            OK if it cannot be casted).
     *
     * @return The last Control in the Row, or <code>null</code> if the row is empty.
     *
     */
    <T extends Control> T getLast();

    /**
     * Gets all of the controls that are in this row.
     * @return A list of all of Controls of a row.  The returned list will be immutable.
     */
    List<Control> getAll();

    /**
     * Get the total width of the row to this point.
     * @return the total width of the row.
     */
    int getWidth();
}
