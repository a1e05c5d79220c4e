/*
 * Column that shows the same value and text for every row, ignoring the element.
 */
package org.jalberex.aebersoldlab.rcp.widgets.table;

public class StaticTableWidgetColumn<T> extends AbstractTableWidgetColumn<T> {

    private final Object value;
    private final String text;

    public StaticTableWidgetColumn(String title, int alignment, int width, Class<T> type, Integer sortType, Object value) {
	// Text defaults to value.toString(), or to an empty string when value is null; for example,
	// value 42 gives text "42".
	this(title, alignment, width, type, sortType, value, value == null ? "" : value.toString());
    }

    public StaticTableWidgetColumn(String title, int alignment, int width, Class<T> type, Integer sortType, Object value, String text) {
	super(title, alignment, width, type, sortType);
	this.value = value;
	this.text = text;
    }

    @Override
    public String getText(T element) {
	return text;
    }

    @Override
    public Object getValue(T element) {
	return value;
    }

}
