package org.jalberex.aebersoldlab.rcp.viewers;

import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;

/**
 * Table label provider taking each column's text from a {@link TableWidgetColumn}.
 */
public class TableColumnLabelProvider<T> extends AbstractTableLabelProvider {
    private final TableWidgetColumn<T>[] columns;

    public TableColumnLabelProvider(TableWidgetColumn<T>[] columns) {
        this.columns = columns;
    }

    @SuppressWarnings("unchecked")
    public String getColumnText(Object element, int columnIndex) {
        return columns[columnIndex].getText((T) element);
    }
}
