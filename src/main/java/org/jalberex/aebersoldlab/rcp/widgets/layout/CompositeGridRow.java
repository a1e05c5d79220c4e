package org.jalberex.aebersoldlab.rcp.widgets.layout;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Control;

/**
 * A grid row that contains only a single child grid builder.
 *
 * @see AbstractGridBuilder#addCompositeRow(int, boolean) 
 */
public class CompositeGridRow implements IGridRow {

    private IParentLayoutBuilder<?> parent;
    private AbstractGridBuilder<?> child;

    CompositeGridRow(IParentLayoutBuilder<?> parent,
                AbstractGridBuilder<?> child) {
        this.parent = parent;
        this.child = child;
    }

    /**
     * The builder that added this row
     */
    public IParentLayoutBuilder<?> getParent() {
        return parent;
    }

    public AbstractGridBuilder<?> getChild() {
        return child;
    }

    /* (non-JavaDoc)
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridRow#expandTo(int)
     */
    public void expandTo(int width) {
        if (width > 1) {
            Object layoutData = child.getComposite().getLayoutData();
            parent.getLayoutFactory().setHorizontalSpan(layoutData, width);
        }
    }

    /* (non-JavaDoc)
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridRow#get(int)
     */
    public <T extends Control> T get(int col) {
        if(col != 0) {
            throw new IllegalArgumentException("Invalid column: "+col);
        }
        return getLast();
    }

    /**
     * Get the child control at the specified column of the specified child row
     */
    public <T extends Control> T getChildControl(int row, int col) {
        return child.get(row, col);
    }
    
    /* (non-JavaDoc)
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridRow#getAll()
     */
    public List<Control> getAll() {
        return Collections.<Control>singletonList(child.getComposite());
    }

    /**
     * Get a list of the controls in the specified row of the child grid
     */
    public List<Control> getAllChildControls(int row) {
        return child.getRow(row).getAll();
    }
    
    /* (non-JavaDoc)
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridRow#getLast()
     */
    public <T extends Control> T getLast() {
        return (T) child.getComposite();
    }

    /* (non-JavaDoc)
     * @see org.jalberex.aebersoldlab.rcp.widgets.layout.IGridRow#getWidth()
     */
    public int getWidth() {
        return 1;
    }
}
