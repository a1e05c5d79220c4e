package org.jalberex.aebersoldlab.rcp.widgets.layout;

import java.util.List;

import org.jalberex.aebersoldlab.rcp.widgets.IWidgetFactory;

/**
 * General methods for adding widgets to a container that uses SWT layouts (such as
 * {@link org.eclipse.swt.layout.GridLayout} or {@link org.eclipse.ui.forms.widgets.TableWrapLayout}.
 *
 * @param <P> the layout parent.
 */
public interface IParentLayoutBuilder<P extends IParentLayoutBuilder<P>> {

    //**********************************************************************************************
    //* Binder Methods
    //**********************************************************************************************

    /**
     * Get the widget factory that will be used when creating new components on the form.
     * @return the widget factory.
     */
    IWidgetFactory getWidgetFactory();

    /**
     * Get the layout and layout data factory that will be used when creating new components on the form.
     * @return the layout factory.
     */
    IGridLayoutFactory getLayoutFactory();

    /**
     * Obtain the list of all of the children that comprise the parent layout.  For a general
     * layout, the child may be components.  For more specific layout elements (such as
     * {@link org.eclipse.ui.forms.widgets.Section}), the builder may have some specific section
     * services associated with which may be more available than the methods associated with the
     * component.
     *
     * @return the current list of any child layout hierarchies of the specific type.
     */
    List<? extends IChildLayoutBuilder<P>> getChildBuilders();

    /**
     * Determine if the panel (or individual child within the panel) is enabled.
     * @return <code>true</code> if the panel is enabled.
     */
    boolean getEnabled();

    /**
     * Get the default enabled value for panels.  This value is used to restore the default settings
     * on a panel.
     * @return <code>true</code> if the panel should default to being enabled.
     */
    boolean getDefaultEnabled();
}
