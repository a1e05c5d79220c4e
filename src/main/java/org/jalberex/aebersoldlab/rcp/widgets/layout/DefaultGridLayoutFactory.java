/*
 * Creates SWT GridLayout and GridData objects for the IGridLayoutFactory interface, and reads or
 * changes a grid's column count and a cell's column span. The span methods cast their argument, so
 * passing anything other than a GridLayout or GridData throws ClassCastException. Builders share
 * the single INSTANCE.
 */
package org.jalberex.aebersoldlab.rcp.widgets.layout;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Layout;

/**
 * {@link IGridLayoutFactory} implementation that uses standard SWT {@link GridLayout}s and {@link GridData}s.
 */
public class DefaultGridLayoutFactory implements IGridLayoutFactory
{
    //**********************************************************************************************
    //* Fields
    //**********************************************************************************************

    /** Singleton instance. */
    public static final DefaultGridLayoutFactory INSTANCE = new DefaultGridLayoutFactory();

    //**********************************************************************************************
    //* Methods
    //**********************************************************************************************
    
    //------------------------------------------------------------------------------ IGridLayoutFactory methods
    
    @Override
    public Layout createLayout() {
        return new GridLayout();
    }

    @Override
    public Layout createLayout(int margins, int hSpacing, int vSpacing, int columns, boolean columnsEqualWidth) {
        GridLayout gl = new GridLayout(columns, columnsEqualWidth);
        // Zeroing the uniform margins means the margins come only from the per-side fields.
        // GridLayout adds marginWidth to marginLeft, and its default marginWidth is 5, so margins
        // = 10 would otherwise give 15 pixels on each side.
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        gl.marginLeft = margins;
        gl.marginTop = margins;
        gl.marginRight = margins;
        gl.marginBottom = margins;
        gl.horizontalSpacing = hSpacing;
        gl.verticalSpacing = vSpacing;
        return gl;
    }

    @Override
    public Object createLayoutData(int hAlign, int vAlign, boolean hGrab, boolean vGrab) {
        return new GridData(hAlign, vAlign, hGrab, vGrab);
    }

    @Override
    public Object createLayoutData(int hAlign, int vAlign, boolean hGrab, boolean vGrab, int hSpan, int vSpan) {
        return new GridData(hAlign, vAlign, hGrab, vGrab, hSpan, vSpan);
    }

    @Override
    public Object createLayoutData(int hAlign, int vAlign, boolean hGrab, boolean vGrab, int hSpan, int vSpan,
                                   int widthHint, int heightHint) {
        // Delegates to the six-argument overload and casts the result back, so the hints are
        // applied to a GridData only while that overload returns one.
        GridData gd = (GridData)createLayoutData(hAlign, vAlign, hGrab, vGrab, hSpan, vSpan);
        gd.widthHint = widthHint;
        gd.heightHint = heightHint;
        return gd;
    }

    @Override
    public int getHorizontalSpan(Layout layout) {
        // For a layout, the "horizontal span" is the grid's column count. A caller can add a
        // column by reading this value and setting it plus one.
        return ((GridLayout)layout).numColumns;
    }

    @Override
    public void setHorizontalSpan(Layout layout, int span) {
        ((GridLayout)layout).numColumns = span;
    }

    @Override
    public int getHorizontalSpan(Object layoutData) {
        // For layout data, the span is the number of grid columns the cell covers. GridRow adds
        // these spans together to track a row's width.
        return ((GridData)layoutData).horizontalSpan;
    }

    @Override
    public void setHorizontalSpan(Object layoutData, int span) {
        ((GridData)layoutData).horizontalSpan = span;
    }
}
