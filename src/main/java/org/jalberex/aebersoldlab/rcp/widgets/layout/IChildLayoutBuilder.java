package org.jalberex.aebersoldlab.rcp.widgets.layout;

/**
 * A component of layout container that can be added to a parent layout.
 *
 * @param <P> type of container.
 */
public interface IChildLayoutBuilder<P extends IParentLayoutBuilder<P>> {

    //**********************************************************************************************
    //* Binder Methods
    //**********************************************************************************************

    /**
     * Get the parent builder of this child.
     * @return the parent builder.
     */
     P getParent();

    /**
     * End the currently active child grid.  Calling this method is equivalent to calling
     * {@link #getParent()}.
     * @return the parent builder.
     */
    P endChild();
}
