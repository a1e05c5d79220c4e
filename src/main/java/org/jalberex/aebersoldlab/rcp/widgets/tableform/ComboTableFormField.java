/*
 * A combo field whose control-mode text is the string of the selected item. Viewer mode uses the
 * inherited selection handling, and setValue only delegates to it.
 */
package org.jalberex.aebersoldlab.rcp.widgets.tableform;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.widgets.Combo;

public class ComboTableFormField extends AbstractViewableTableFormField<Combo> {

    public ComboTableFormField(Combo combo) {
        super(combo);
    }
    
    public ComboTableFormField(Combo combo, boolean required) {
        super(combo, required);
    }
    
    public ComboTableFormField(ComboViewer viewer, boolean required) {
        super(viewer, required);
    }
    
    public ComboTableFormField(ComboViewer viewer) {
        super(viewer);
    }

    public String getControlText() {
        
        final int idx = getControl().getSelectionIndex();
        
        // getSelectionIndex returns -1 when nothing is selected, and that maps to null.
        return (idx < 0) ? null : getControl().getItem(idx);
    }

    public void setControlText(final String value) {
        
        if (value != null) {
            // Selects the first item whose text equals value exactly; if no item matches, the
            // current selection stays as it was.
            for (int i=0; i < getControl().getItemCount(); i++) {
                if (value.equals(getControl().getItem(i))) {
                    getControl().select(i);
                    return;
                }
            }
        } else {
            getControl().clearSelection();
        }
    }

    public void setValue(Object value) {
        
        super.setValue(value);
    }
}
