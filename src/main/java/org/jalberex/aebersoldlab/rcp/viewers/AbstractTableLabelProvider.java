/*
 * Returns null for every column image and colour, so a subclass only has to supply the column
 * text. In JFace a null image shows no icon, and null colours keep the table's default colours.
 */
package org.jalberex.aebersoldlab.rcp.viewers;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Table label provider without images or colours; subclasses give the column text.
 */
public abstract class AbstractTableLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

    public Color getForeground(Object element, int columnIndex) {
        return null;
    }

    public Color getBackground(Object element, int columnIndex) {
        return null;
    }
}
