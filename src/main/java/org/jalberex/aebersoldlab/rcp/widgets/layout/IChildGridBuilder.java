package org.jalberex.aebersoldlab.rcp.widgets.layout;

/**
 * A component of a grid layout container that can be added to either a composite grid
 * layout or a grid layout in a form column.
 *
 * @see GridBuilder
 */
public interface IChildGridBuilder<P extends IParentLayoutBuilder<P>>
    extends IChildLayoutBuilder<P>, IGridBuilder {

}
