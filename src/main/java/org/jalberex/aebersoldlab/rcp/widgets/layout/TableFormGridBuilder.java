/*
 * Builds the SWT controls of a table-backed form inside a grid layout and registers each input
 * control it creates with a TableForm as a field. The parent builder supplies the widget and
 * layout factories and the enabled state. Calls then run in order: table, then the field controls,
 * then endChild. Each field takes the required and add-viewers flags in force when it is created,
 * so those flags must be set before the control they should affect. endChild appends New, Save,
 * Delete and Reset buttons, hands them to the TableForm, initialises it and returns the parent
 * builder.
 */
package org.jalberex.aebersoldlab.rcp.widgets.layout;

import java.util.List;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.CheckTableFormField;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.ComboTableFormField;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.ListTableFormField;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.TableForm;
import org.jalberex.aebersoldlab.rcp.widgets.tableform.TextTableFormField;

public class TableFormGridBuilder<P extends IParentLayoutBuilder<P>, T> extends AbstractGridBuilder<TableFormGridBuilder<P, T>> implements IChildGridBuilder<P> {

	private P parent;
	private TableForm<T> tableForm;
	/**
	 * Each setting has a default and a per-row value. The default setters write both, the plain
	 * setters write only the row value, and only the row values are read when fields are created.
	 */
	private boolean defaultAddViewers;
	private boolean rowAddViewers;
	private boolean defaultRequired;
	private boolean rowRequired;

	TableFormGridBuilder(final P parentBuilder, final Composite parentComposite, final Object layoutData, final TableForm<T> tableForm) {
		super(parentComposite, parentBuilder.getWidgetFactory(), parentBuilder.getLayoutFactory(), 0, layoutData);
		this.defaultAddViewers = false;
		this.rowAddViewers = false;
		this.defaultRequired = false;
		this.rowRequired = false;
		this.parent = parentBuilder;
		this.tableForm = tableForm;
		// Starts from the parent builder's enabled state, so controls built here match it unless
		// it is changed later.
		defaultEnabled(parentBuilder.getEnabled());
	}

	@Override
	protected TableFormGridBuilder<P, T> getThis() {
		return this;
	}

	@Override
	public P getParent() {
		return parent;
	}

	public TableForm<T> getTableForm() {
		return tableForm;
	}

	public TableFormGridBuilder<P, T> defaultAddViewers(final boolean addViewers) {
		defaultAddViewers = addViewers;
		// Also overwrites the current row value, so a row-level addViewers call made before this
		// one is lost.
		rowAddViewers = addViewers;
		return getThis();
	}

	public boolean getDefaultAddViewers() {
		return defaultAddViewers;
	}

	public TableFormGridBuilder<P, T> addViewers(final boolean addViewers) {
		rowAddViewers = addViewers;
		return getThis();
	}

	public boolean getAddViewers() {
		return rowAddViewers;
	}

	public TableFormGridBuilder<P, T> defaultRequired(final boolean required) {
		defaultRequired = required;
		rowRequired = required;
		return getThis();
	}

	public boolean getDefaultRequired() {
		return defaultRequired;
	}

	public TableFormGridBuilder<P, T> required(final boolean required) {
		rowRequired = required;
		return getThis();
	}

	public boolean getRequired() {
		return rowRequired;
	}

	public TableFormGridBuilder<P, T> table(final boolean grabVerticalSpace, final int rows, final TableWidgetColumn<T>[] columns) {
		super.table(grabVerticalSpace, rows);
		// Only the first table is bound to the TableForm; once it has a viewer, later tables are
		// still laid out but not attached. The cast assumes getLast() returns the control
		// super.table just created.
		if (tableForm.getTableViewer() == null) {
			tableForm.setTable((Table) getLast(), columns);
		}
		return getThis();
	}

	public TableFormGridBuilder<P, T> table(final int style, final boolean grabVerticalSpace, final int rows, final TableWidgetColumn<T>[] columns) {
		super.table(style, grabVerticalSpace, rows);
		if (tableForm.getTableViewer() == null) {
			tableForm.setTable((Table) getLast(), columns);
		}
		return getThis();
	}

	@Override
	protected Button createCheck(final String text, final boolean selected) {
		final Button b = super.createCheck(text, selected);
		// Each check box becomes a form field carrying the required flag in force at creation
		// time.
		tableForm.addField(new CheckTableFormField(b, getRequired()));
		return b;
	}

	@Override
	protected Combo createCombo(final int style) {
		final Combo c = super.createCombo(style);
		ComboTableFormField field = new ComboTableFormField(c, getRequired());
		// A ComboViewer is wrapped around the combo only when the row's add-viewers flag is on;
		// otherwise the field works on the raw Combo.
		if (getAddViewers()) {
			field.setViewer(new ComboViewer(c));
		}
		tableForm.addField(field);
		return c;
	}

	@Override
	public TableFormGridBuilder<P, T> listBox(final int style, final boolean grabHorizontalSpace, final boolean grabVerticalSpace, final int rows, final String... texts) {
		// the row's flags, read before the base class ends the row
		final boolean required = getRequired(), addViewers = getAddViewers();
		super.listBox(style, grabHorizontalSpace, grabVerticalSpace, rows, texts);
		// After the base class builds the list box, the controls that getAllChildControls(1)
		// reports for the last composite row are treated as the lists. Each is cast to an SWT
		// List, so any other control there raises ClassCastException.
		List<Control> lists = getLastCompositeRow().getAllChildControls(1);
		for (Control control : lists) {
			org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) control;
			ListTableFormField field = new ListTableFormField(list, required);
			if (addViewers) {
				field.setViewer(new ListViewer(list));
			}
			tableForm.addField(field);
		}
		return getThis();
	}

	@Override
	protected org.eclipse.swt.widgets.List createList(final Composite composite, final int style, final int alignment, final boolean grabHorizontalSpace, final boolean grabVerticalSpace, final int rows) {
		final org.eclipse.swt.widgets.List list = super.createList(composite, style, alignment, grabHorizontalSpace, grabVerticalSpace, rows);
		// Lists created through this hook are registered with the current required flag, and a
		// ListViewer is attached only when add-viewers is on.
		ListTableFormField field = new ListTableFormField(list, getRequired());
		tableForm.addField(field);
		if (getAddViewers()) {
			field.setViewer(new ListViewer(list));
		}
		return list;
	}

	@Override
	protected Text createText(final int style, final String value, final boolean editable, final boolean receiveExcessWidth) {
		final Text t = super.createText(style, value, editable, receiveExcessWidth);
		tableForm.addField(new TextTableFormField(t, getRequired()));
		return t;
	}

	@Override
	protected Text createTextArea(final int rows) {
		final Text t = super.createTextArea(rows);
		tableForm.addField(new TextTableFormField(t, getRequired()));
		return t;
	}

	@Override
	public TableFormGridBuilder<P, T> endRow(final int spacerWidth) {
		// the per-row values fall back to the defaults, as the enabled state does
		rowAddViewers = defaultAddViewers;
		rowRequired = defaultRequired;
		return super.endRow(spacerWidth);
	}

	@Override
	public P endChild() {
		// The open row is ended before the button box is added.
		endRow();
		pushBox(SWT.RIGHT, "New", "Save", "Delete", "Reset");
		// finish() runs before the buttons are read back, so the button row is complete when it is
		// queried.
		finish();
		List<Control> buttons = getLastCompositeRow().getAllChildControls(0);
		// Buttons are taken by position in the order passed to pushBox: 0 New, 1 Save, 2 Delete, 3
		// Reset. Reordering the labels changes which action each button gets.
		tableForm.setButtons((Button) buttons.get(0), (Button)buttons.get(1), (Button)buttons.get(2), (Button)buttons.get(3));
		// init(false) runs only after the table, the fields and the buttons are all in place.
		tableForm.init(false);

		return getParent();
	}

}
