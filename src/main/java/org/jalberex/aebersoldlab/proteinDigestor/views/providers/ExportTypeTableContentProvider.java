/*
 * Supplies the export formats to a checkbox table: the viewer input must be an ExportType array,
 * which getElements returns as the element list, and getColumnText turns each constant into its
 * display name.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.ExportType;

/**
 * Content and Label Provider support for displaying Export Types
 *
 */
public class ExportTypeTableContentProvider implements IStructuredContentProvider,
        ITableLabelProvider {

    public Object[] getElements(Object input) {
        // Any other input type throws ClassCastException.
        return (ExportType[])input;
    }

    public void addListener(ILabelProviderListener listener) {
    }

    public void removeListener(ILabelProviderListener listener) {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    public void dispose() {
    }

    public String getColumnText(Object element, int columnIndex) {
        ExportType tmp = (ExportType)element;

        // The column index is ignored, so every column shows the same name; a constant with no
        // case here gets the default text.
        switch(tmp){
            case FULL:
                return "Full";
            case MIDAS:
                return "Midas";
            case THERMO:
                return "Thermo";
            case QTRAP:
                return "Q-Trap";
            default:
                return "Please check in ExportTypeTableContentProvider.java";
        }

    }

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

}
