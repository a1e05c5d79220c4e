/*
 * Column contract: a title, plus reading, validating and writing an element's cell text.
 */
package org.jalberex.aebersoldlab.core.table;

public interface TableColumn<T> {
	String getTitle();
	String getText(final T element);
	void setText(final String text, final T element);
	boolean validate(final String text);
}
