/*
 * Base for read-only columns: subclasses supply title and text, while editing and validation throw
 * UnsupportedOperationException.
 */
package org.jalberex.aebersoldlab.core.table;

public abstract class AbstractTableColumn<T> implements TableColumn<T>{
	public void setText(final String text, final T element){
		throw new UnsupportedOperationException();
	}
	public boolean validate(final String text){
		throw new UnsupportedOperationException();
	}
}
