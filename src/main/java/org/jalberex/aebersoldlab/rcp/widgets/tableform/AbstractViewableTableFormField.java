/*
 * Adds an optional JFace StructuredViewer to a table form field, and most operations take one of
 * two paths. With a viewer, values are selection objects read and written through it, and text
 * comes from its label provider. Without one, text goes through getControlText and setControlText,
 * which throw unless a subclass overrides them. The control constructors leave the viewer null,
 * the viewer constructors take the control from the viewer, and setViewer can replace it later. In
 * viewer mode, isDirty and reset use getDefaultValue; otherwise they fall back to the text-based
 * defaults.
 */
package org.jalberex.aebersoldlab.rcp.widgets.tableform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Control;
import org.jalberex.aebersoldlab.core.util.LangUtils;

public abstract class AbstractViewableTableFormField<C extends Control> extends AbstractTableFormField<C>
        implements IViewableTableFormField<C> {

    private StructuredViewer viewer;
    
    protected AbstractViewableTableFormField(final C control) {
        super(control);
    }

    protected AbstractViewableTableFormField(final C control, final boolean required) {
        super(control, required);
    }
    
    protected AbstractViewableTableFormField(final StructuredViewer viewer) {
        this(viewer, false);
    }
    
    protected AbstractViewableTableFormField(final StructuredViewer viewer, final boolean required) {
        
        // The cast is unchecked, so the viewer's control must really be a C, or a
        // ClassCastException appears later wherever the control is used as C.
        super((C) viewer.getControl(), required);
        
        this.viewer = viewer;
    }
    
    public boolean hasViewer() {
        
        if (viewer != null) {
            return true;
        }
        
        return false;
    }
    
    public StructuredViewer getViewer() {
        
        return this.viewer;
    }
    
    public void setViewer(final StructuredViewer viewer) {
        
        this.viewer = viewer;
    }
    
    public Object getValue() {
        
        if (!hasViewer()) {
            throw new UnsupportedOperationException();
        }
        
        final IStructuredSelection selection = getSelection();
        
        // An empty selection yields null. Multi-select yields the whole list even for one element,
        // and single-select yields only the first element.
        if (selection.isEmpty() ) {
            return null;
        } else if (isMultiSelect()) {
            return selection.toList();
        } else {
            return selection.getFirstElement();
        }
    }
    
    public void setValue(final Object value) {
        
        if (!hasViewer()) {
            throw new UnsupportedOperationException();
        }
        
        final StructuredSelection selection;
        
        if (value == null) {
            selection = StructuredSelection.EMPTY;
        } else if (isMultiSelect()) {
            // In multi-select mode the value must be a Collection. A List is passed on as is, and
            // any other collection is copied into an ArrayList to build the selection.
            List<?> list = (value instanceof List)
                    ? (List<?>) value : new ArrayList<Object>((Collection<?>) value);
            selection = new StructuredSelection(list);
        } else {
            selection = new StructuredSelection(value);
        }
        
        // The true argument asks the viewer to reveal the selected element.
        viewer.setSelection(selection, true);
    }
    
    public boolean hasValue() {

        return hasViewer() ? !getSelection().isEmpty() : super.hasValue();
    }

    public String getText() {

        if (hasViewer()) {
            final Object value = getValue();
            
            if (value == null) {
                return null;
            }
            
            final IBaseLabelProvider lp = viewer.getLabelProvider();
            
            if (lp instanceof ILabelProvider) {
                // In multi-select mode getValue returns a list, so each element is labelled
                // separately and the labels are joined; elements labelled "A" and "B" give "A, B".
                if (value instanceof List) {
                    final StringBuilder text = new StringBuilder();
                    for (final Object element : (List<?>) value) {
                        if (text.length() > 0) {
                            text.append(", ");
                        }
                        text.append(((ILabelProvider) lp).getText(element));
                    }
                    return text.toString();
                }
                return ((ILabelProvider) lp).getText(value);
            } else {
                // Without an ILabelProvider the raw value's toString is used, and that includes a
                // multi-select list.
                return value.toString();
            }
        } else {
            return getControlText();
        }
    }

    protected String getControlText() {

        throw new UnsupportedOperationException();
    }

    public void setText(final String text) {

        if (hasViewer()) {
            // In viewer mode text cannot be set; setValue is the way to change the selection.
            throw new UnsupportedOperationException();
        } else {
            setControlText(text);
        }
    }

    protected void setControlText(final String value) {

        throw new UnsupportedOperationException();
    }

    public boolean isDirty() {

        // Viewer mode compares selection objects, not label text, with getDefaultValue.
        return hasViewer() ? !LangUtils.nullOrEqual(getValue(), getDefaultValue()) : super.isDirty();
    }

    public void reset() {

        if (hasViewer()) {
            setValue(getDefaultValue());
        } else {
            super.reset();
        }
    }

    protected Object getDefaultValue() {

        return null;
    }

    protected IStructuredSelection getSelection() {

        if (!hasViewer()) {
            throw new UnsupportedOperationException();
        }

        // Relies on the viewer returning an IStructuredSelection, which StructuredViewer does.
        return (IStructuredSelection) viewer.getSelection();
    }

}
