/*
 * Creates plain SWT and Forms widgets with no extra styling, using a shared INSTANCE. Each method
 * that takes text passes it through safeText, so callers may pass null for labels, buttons,
 * hyperlinks and form text.
 */
package org.jalberex.aebersoldlab.rcp.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Default {@link IWidgetFactory} implementation
 * 
 */
public class DefaultWidgetFactory implements IWidgetFactory {

	/**
	 * Shared instance
	 */
	public static DefaultWidgetFactory INSTANCE = new DefaultWidgetFactory();

	@Override
	public Button createButton(Composite parent, String text, int style) {
		Button b = new Button(parent, style);
		// SWT setText rejects null with IllegalArgumentException, so null becomes an empty string
		// first.
		b.setText(safeText(text));
		return b;
	}

	/* (non-Javadoc)
	 * @see org.jalberex.aebersoldlab.rcp.widgets.IWidgetFactory#createCombo(org.eclipse.swt.widgets.Composite, int)
	 */
	@Override
	public Combo createCombo(Composite parent, int style) {
		return new Combo(parent, style);
	}

	@Override
	public Composite createComposite(Composite parent, int style) {
		return new Composite(parent, style);
	}

	@Override
	public Hyperlink createHyperlink(Composite parent, String text, int style) {
		Hyperlink link = new Hyperlink(parent, style);
		link.setText(safeText(text));
		return link;
	}

	@Override
	public Label createLabel(Composite parent, String text, int style) {
		Label label = new Label(parent, style);
		label.setText(safeText(text));
		return label;
	}

	@Override
	public Section createSection(Composite parent, int style) {
		return new Section(parent, style);
	}

	@Override
	public Table createTable(Composite parent, int style) {
		return new Table(parent, style);
	}

	@Override
	public List createList(Composite parent, int style) {
		return new List(parent, style);
	}

	@Override
	public Text createText(Composite parent, int style) {
		return new Text(parent, style);
	}

	@Override
	public FormText createFormText(Composite parent, String content, boolean expandHyperlinks) {
		// SWT.WRAP is always applied; the true argument parses the content as form markup tags,
		// and expandHyperlinks controls whether plain URLs become links.
		FormText ft = new FormText(parent, SWT.WRAP);
		ft.setText(safeText(content), true, expandHyperlinks);
		// Margins of 1 and 0 pixels keep the text close to neighbouring widgets.
		ft.marginWidth = 1;
		ft.marginHeight = 0;
		// The form text shares the parent's context menu, which may be null.
		ft.setMenu(parent.getMenu());
		return ft;
	}

	private String safeText(String text) {
		return text == null ? "" : text;
	}
}
