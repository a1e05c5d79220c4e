/*
 * Contract for a table widget column: display width and alignment, a Comparator over rows, and
 * reading and writing of cell values.
 */
package org.jalberex.aebersoldlab.rcp.widgets.table;

import java.util.Comparator;

import org.jalberex.aebersoldlab.core.table.TableColumn;

public interface TableWidgetColumn<T> extends TableColumn<T>, Comparator<T> {

    public int getWidth();

    public int getAlignment();

    public boolean isSortable();

    public Object getValue(T element);

    public void setValue(Object object, T element);

}
