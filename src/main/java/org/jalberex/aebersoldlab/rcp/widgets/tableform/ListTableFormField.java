/*
 * A list field whose control-mode text is the selected items joined with ", ". It parses such text
 * back into a selection, and viewer mode uses the inherited selection handling.
 */
package org.jalberex.aebersoldlab.rcp.widgets.tableform;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.List;
import org.jalberex.aebersoldlab.core.util.LangUtils;

public class ListTableFormField extends AbstractViewableTableFormField<List> {

    private static final String[] EMPTY_SELECTION = new String[] {};
    
    public ListTableFormField(List list) {
        super(list);
    }
    
    public ListTableFormField(List list, boolean required) {
        super(list, required);
    }
    
    public ListTableFormField(StructuredViewer viewer) {
        super(viewer);
    }
    
    public ListTableFormField(StructuredViewer viewer, boolean required) {
        super(viewer, required);
    }

    public String getControlText() {
        
        return (getControl().getSelectionCount() > 0)
                ? LangUtils.toString(getControl().getSelection(), ", ") : null;
    }

    public void setControlText(final String value) {
        
        if (value != null) {
            // Splits on commas and trims each part, so "a, b" selects the items "a" and "b". An
            // item whose own text contains a comma is split as well and then does not match.
            final String[] values = value.split(",");
            
            for (int i=0; i < values.length; i++) {
                values[i] = values[i].trim();
            }
            
            getControl().setSelection(values);
        } else {
            // Passing an empty array clears the selection.
            getControl().setSelection(EMPTY_SELECTION);
        }
    }
}
