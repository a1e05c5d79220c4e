package org.jalberex.aebersoldlab.rcp.widgets.layout;

import org.eclipse.swt.widgets.Layout;

/**
 * Factory for creating SWT {@link Layout}s and layout data objects to support
 * different layout strategies.
 */
public interface IGridLayoutFactory
{
    //**********************************************************************************************
    //* Methods
    //**********************************************************************************************

    /**
     * Create a new layout for the component.
     * @return the new layout.
     */
    Layout createLayout();

    /**
     * Create a new layout for the component.
     * @param margins the margin widths of the form (e.g., 5).
     * @param hSpacing the horizontal space between grid elements.
     * @param vSpacing the vertical space between grid elements.
     * @param columns the number of columns to be used in the grid.
     * @param columnsEqualWidth <code>true</code> if all columns should be the same width.
     * @return the new layout.
     */
    Layout createLayout(int margins, int hSpacing, int vSpacing, int columns, boolean columnsEqualWidth);

    /**
     * Create a new set of layout data for an element added to a grid.
     * @param hAlign the horizontal alignment to use (e.g., {@link org.eclipse.swt.layout.GridData#FILL}.
     * @param vAlign the vertical alignment to use (e.g., {@link org.eclipse.swt.layout.GridData#FILL})
     * @param hGrab <code>true</code> if additional horizontal space should be provided to this component.
     * @param vGrab <code>true</code> if additional vertical space should be provided to this component.
     * @return the new layout data.
     */
    Object createLayoutData(int hAlign, int vAlign, boolean hGrab, boolean vGrab);

    /**
     * Create a new set of layout data for an element added to a grid.
     * @param hAlign the horizontal alignment to use (e.g., {@link org.eclipse.swt.layout.GridData#FILL}.
     * @param vAlign the vertical alignment to use (e.g., {@link org.eclipse.swt.layout.GridData#FILL})
     * @param hGrab <code>true</code> if additional horizontal space should be provided to this component.
     * @param vGrab <code>true</code> if additional vertical space should be provided to this component.
     * @param hSpan the number of columns that the element spans.
     * @param vSpan the number of rows that the element spans.
     * @return the new layout data.
     */
    Object createLayoutData(int hAlign, int vAlign, boolean hGrab, boolean vGrab, int hSpan, int vSpan);

    /**
     * Create a new set of layout data for an element added to a grid.
     * @param hAlign the horizontal alignment to use (e.g., {@link org.eclipse.swt.layout.GridData#FILL}).
     * @param vAlign the vertical alignment to use (e.g., {@link org.eclipse.swt.layout.GridData#FILL})
     * @param hGrab <code>true</code> if additional horizontal space should be provided to this component.
     * @param vGrab <code>true</code> if additional vertical space should be provided to this component.
     * @param hSpan the number of columns that the element spans.
     * @param vSpan the number of rows that the element spans.
     * @param widthHint preferred width (-1 for optimal).
     * @param heightHint preferred height (-1 for optimal).
     * @return the new layout data.
     */
    Object createLayoutData(int hAlign, int vAlign, boolean hGrab, boolean vGrab, int hSpan, int vSpan,
                            int widthHint, int heightHint);

    /**
     * Obtain the maximum number of columns the layout expects in the grid.
     * @param layout the layout being queried.
     * @return the number of columns in the grid.
     */
    int getHorizontalSpan(Layout layout);

    /**
     * Set the maximum number of columns the layout expects in the grid.
     * @param layout the layout being set.
     * @param span the number of columns to set.
     */
    void setHorizontalSpan(Layout layout, int span);

    /**
     * Obtain the number of columns to span for the component.
     * @param layoutData the data being queried.
     * @return the number of columns the component spans.
     */
    int getHorizontalSpan(Object layoutData);

    /**
     * Set the number of columns in the grid that the element spans.
     * @param layoutData the data being set.
     * @param span the number of columns to set.
     */
    void setHorizontalSpan(Object layoutData, int span);
}
