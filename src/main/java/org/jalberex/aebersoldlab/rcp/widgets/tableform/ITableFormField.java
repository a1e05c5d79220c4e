/*
 * The contract for one form field: its control, required flag, text access, dirty check against a
 * default, and reset.
 */
package org.jalberex.aebersoldlab.rcp.widgets.tableform;

import org.eclipse.swt.widgets.Control;

public interface ITableFormField<C extends Control> {

    C getControl();
    
    boolean isRequired();
    
    boolean hasValue();
    
    String getText();
    
    void setText(String text);
    
    boolean isDirty();
    
    void reset();

}
