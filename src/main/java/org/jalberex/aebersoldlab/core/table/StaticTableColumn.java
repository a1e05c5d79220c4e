package org.jalberex.aebersoldlab.core.table;

/**
 * Column that shows the same text for every row.
 */
public class StaticTableColumn<T> extends AbstractTableColumn<T> {
	private final String title;
	private final String text;

	public StaticTableColumn(final String title, final String text){
		this.title = title;
		this.text = text;
	}
	public String getTitle(){
		return title;
	}
	public String getText(final T element){
		return text;
	}
}
