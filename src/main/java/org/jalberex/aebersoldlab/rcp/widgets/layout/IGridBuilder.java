package org.jalberex.aebersoldlab.rcp.widgets.layout;

import org.eclipse.swt.widgets.Control;

/**
 * Defines the methods for retrieving components that already exist on a grid.
 */
public interface IGridBuilder
{
    //**********************************************************************************************
    //* Methods
    //**********************************************************************************************

    /**
     * Get a component from a grid row.
     * @param row the zero-based index of the row.
     * @param col the zero-based index of the grid column.
     * @return the element of the grid at <code>row, col</code>
     */
    <T extends Control> T get(int row, int col);

    /**
     * Get the last component that was added from the grid.
     * @return the last component created on a a composite grid layout.
     */
    <T extends Control> T getLast();
}
