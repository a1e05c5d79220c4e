package org.jalberex.aebersoldlab.rcp.widgets.tableform;

import org.eclipse.swt.widgets.Text;

/**
 * Wrapper class for {@link Text} in a {@link TableForm}
 *
 */
public class TextTableFormField extends AbstractTableFormField<Text> {
	
	/**
	 * Constructor
	 * 
	 * @param text The {@link Text}
	 */
	public TextTableFormField(final Text text) {
		super(text);
	}
	
	/**
	 * Constructor
	 * 
	 * @param text The {@link Text}
	 * @param required Whether the field is required
	 */
	public TextTableFormField(final Text text, final boolean required) {
		super(text, required);
	}
	
	@Override
	public String getText() {
		final String text = getControl().getText();
		return text.length() == 0 ? null : text;
	}
	
	@Override
	public void setText(final String value) {
		getControl().setText(value == null ? "" : value);
	}
}
