/*
 * Base for read-only table columns that also act as their own row comparator, with title,
 * alignment, width and element type fixed at construction. setText and setValue throw
 * UnsupportedOperationException, validate accepts any text, and getValue returns the displayed
 * text.
 */
package org.jalberex.aebersoldlab.rcp.widgets.table;

import org.jalberex.aebersoldlab.core.comparator.AbstractReversibleComparator;
import org.jalberex.aebersoldlab.core.util.LangUtils;

public abstract class AbstractTableWidgetColumn<T> extends AbstractReversibleComparator<T> implements TableWidgetColumn<T> {

    private String title;
    private int alignment;
    private int width;
    private Class<T> type;
    private boolean sortable;

    protected AbstractTableWidgetColumn(String title, int alignment, int width, Class<T> type) {
	// Passes sort type 0, so columns built this way are always sortable.
	this(title, alignment, width, type, NULL_DEFAULT_COMPARISON);
    }

    protected AbstractTableWidgetColumn(String title, int alignment, int width, Class<T> type, Integer sortType) {
	this.title = title;
	this.alignment = alignment;
	this.width = width;
	this.type = type;

	// A null sort type disables sorting; any other value also sets how null entries are sorted.
	if (sortType == null) {
	    sortable = false;
	} else {
	    sortable = true;
	    setNullSorting(sortType);
	}
    }

    @Override
    public String getTitle() {
	return title;
    }

    @Override
    public int getAlignment() {
	return alignment;
    }

    @Override
    public int getWidth() {
	return width;
    }

    public Class<T> getType() {
	return type;
    }

    @Override
    public boolean isSortable() {
	return sortable;
    }

    @Override
    public boolean validate(String text) {
	return true;
    }

    @Override
    public void setText(String text, T element) {
	throw new UnsupportedOperationException();
    }

    @Override
    public Object getValue(T element) {
	return getText(element);
    }

    @Override
    public void setValue(Object value, T element) {
	throw new UnsupportedOperationException();
    }

    public int doCompare(T o1, T o2) {
	// Rows are ordered by the text each shows, compared as strings, so "10" sorts before "9".
	return getText(o1).compareTo(getText(o2));
    }

    protected boolean isNull(Object o) {
        // Casts to the column type, so an argument that is not a T throws ClassCastException. Null
        // or empty text counts as null.
        return LangUtils.nullOrEmpty(getText(type.cast(o)));
    }

}
