/*
 * Wraps another column and forwards every call to it unchanged, so a subclass can override single
 * methods and inherit the rest.
 */
package org.jalberex.aebersoldlab.core.table;

public class TableColumnDecorator<T> implements TableColumn<T> {

	/**
	 * Never reassigned after construction; if it is null, every forwarded call throws
	 * NullPointerException.
	 */
	private TableColumn<T> delegate;
	
	public TableColumnDecorator(final TableColumn<T> delegate){
		this.delegate = delegate;
	}
	
	public String getTitle() {
		return this.delegate.getTitle();
	}

	public String getText(T element) {
		return this.delegate.getText(element);
	}

	public void setText(String text, T element) {
		this.delegate.setText(text, element);	
	}
	
	public boolean validate(String text){
		return this.delegate.validate(text);
	}

}
