/*
 * Wraps one SWT control as a form field and records whether it is required. Subclasses supply
 * getText and setText, and hasValue, isDirty and reset are all built on those two plus
 * getDefaultText.
 */
package org.jalberex.aebersoldlab.rcp.widgets.tableform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.jalberex.aebersoldlab.core.util.LangUtils;

public abstract class AbstractTableFormField<C extends Control> implements ITableFormField<C> {

    private final C control;
    
    private final boolean required;
    
    protected AbstractTableFormField(final C control) {
        this(control, false);
    }

    protected AbstractTableFormField(final C control, final boolean required) {
        
        this.control = control;
        this.required = required;
    }
    
    public C getControl() {
        
        return this.control;
    }

    public boolean isMultiSelect() {
        
        // Tests the control's style bits for SWT.MULTI, so the answer is fixed when the control is
        // created.
        return LangUtils.testFlags(control.getStyle(), SWT.MULTI);
    }

    public boolean isRequired() {
        
        return this.required;
    }
    
    public boolean hasValue() {
        
        if (getText() != null) {
            return true;
        }
        
        return false;
    }

    public boolean isDirty() {

        // Compares the current text with getDefaultText, which is null unless a subclass overrides
        // it.
        return !LangUtils.nullOrEqual(getText(), getDefaultText());
    }

    public void reset() {

        setText(getDefaultText());
    }

    /**
     * Gets the default text for this widget.
     */
    protected String getDefaultText() {
        
        return null;
    }
}
