/*
 * Extends the field contract with an optional JFace viewer and with getting and setting the
 * selection as objects, alongside the text-based access.
 */
package org.jalberex.aebersoldlab.rcp.widgets.tableform;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Control;

public interface IViewableTableFormField<C extends Control> extends
        ITableFormField<C> {

    boolean hasViewer();

    StructuredViewer getViewer();
    
    void setViewer(StructuredViewer viewer);

    void setValue(Object value);

    Object getValue();

    void setText(String text);
}
