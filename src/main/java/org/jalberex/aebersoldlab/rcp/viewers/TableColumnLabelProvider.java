package org.jalberex.aebersoldlab.rcp.viewers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;

/**
 * Table label provider taking each column's text from a {@link TableWidgetColumn}; columns added to or
 * removed from the table later (SwtUtils.addTableColumn/removeTableColumns) are added and removed here too.
 */
public class TableColumnLabelProvider<T> extends AbstractTableLabelProvider {
    private final List<TableWidgetColumn<T>> columns;

    public TableColumnLabelProvider(TableWidgetColumn<T>[] columns) {
        this.columns = new ArrayList<TableWidgetColumn<T>>(Arrays.asList(columns));
    }

    @SuppressWarnings("unchecked")
    public void addColumn(TableWidgetColumn<?> column) {
        columns.add((TableWidgetColumn<T>) column);
    }

    public void removeColumn(TableWidgetColumn<?> column) {
        columns.remove(column);
    }

    @SuppressWarnings("unchecked")
    public String getColumnText(Object element, int columnIndex) {
        return columns.get(columnIndex).getText((T) element);
    }
}
