/*
 * A checkbox field whose text is "true" or "false", taken from the button's selection. It is
 * always required, and its default is fixed at construction or read from the button's state at
 * that time.
 */
package org.jalberex.aebersoldlab.rcp.widgets.tableform;

import org.eclipse.swt.widgets.Button;

public class CheckTableFormField extends AbstractTableFormField<Button> {

    private final boolean defaultValue;
    
    public CheckTableFormField(final Button check) {

        this(check, check.getSelection());
    }
    
    public CheckTableFormField(final Button check, final boolean defaultValue) {
        
        super(check, true);
        
        this.defaultValue = defaultValue;
    }
    
    public String getText() {
        
        return String.valueOf(getControl().getSelection());
    }

    public void setText(final String value) {
        
        // Boolean.valueOf gives false for null or for any string other than "true", ignoring case.
        getControl().setSelection(Boolean.valueOf(value));
    }

    protected String getDefaultText() {

        return String.valueOf(defaultValue);
    }
}
