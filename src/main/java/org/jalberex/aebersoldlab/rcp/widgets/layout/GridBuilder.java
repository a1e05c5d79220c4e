package org.jalberex.aebersoldlab.rcp.widgets.layout;

import org.eclipse.swt.widgets.Composite;
import org.jalberex.aebersoldlab.rcp.widgets.DefaultWidgetFactory;
import org.jalberex.aebersoldlab.rcp.widgets.IWidgetFactory;

/**
 * Convenience wrapper for an {@link AbstractGridBuilder} which returns itself
 * from {@link #getThis()}.
 */
public class GridBuilder
    extends AbstractGridBuilder<GridBuilder> {

    //****************************************************************************************
    //* Method(s)
    //****************************************************************************************
    
    /**
     * Create a new grid builder that uses {@link DefaultWidgetFactory#INSTANCE} and
     * {@link DefaultGridLayoutFactory#INSTANCE}.
     * @param parent the parent of the grid being built, which must have a {@link GridLayout}.
     */
    public GridBuilder(Composite parent) {
        this(parent, DefaultWidgetFactory.INSTANCE, DefaultGridLayoutFactory.INSTANCE);
    }

    /**
     * Create a new grid builder that uses the given {@link IWidgetFactory}.
     * @param parent the parent of the grid being built, which must have a {@link GridLayout}.
     * @param widgetFactory the widget factory that creates elements in the grid.
     * @param layoutFactory the layout factory that creates elements in the grid.
     */
    public GridBuilder(Composite parent, IWidgetFactory widgetFactory, IGridLayoutFactory layoutFactory) {
    	super(parent, widgetFactory, layoutFactory, true);
    }

    /**
     * Create a new grid builder that uses the given {@link IWidgetFactory}.
     * @param parent the parent of the grid being built, which must have a {@link GridLayout}.
     * @param widgetFactory the widget factory that creates elements in the grid.
     * @param layoutFactory the layout factory that creates elements in the grid.
     * @param childStyle the style to use when creating new composites (e.g., {@link SWT#BORDER}).
     * @param childLayoutData the layout data to use when creating new composites.
     */
    public GridBuilder(Composite parent, IWidgetFactory widgetFactory, IGridLayoutFactory layoutFactory,
            int childStyle, Object childLayoutData) {
        super(parent, widgetFactory, layoutFactory, childStyle, childLayoutData);
    }

    //****************************************************************************************
    //* Protected & Private Method(s)
    //****************************************************************************************

    @Override
    protected GridBuilder getThis() {
        return this;
    }
}
