package org.jalberex.aebersoldlab.rcp.widgets.tableform;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.core.util.Messages;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;

/**
 * Convenience class to add/edit/view entries in a JFace TableViewer.  This class provides the logic to hook objects up to a table viewer and populate
 * text fields with {@link Text} or combo fields with {@link Combo}.
 *
 */
public class TableForm<T> implements ISelectionChangedListener {
	
	public static final int ADDING = 1 << 1;
	public static final int SAVING = 1 << 2;
	public static final int DELETING = 1 << 3;

	// The class that is created with the {@link TableForm}
	private final Class<T> type;
	
	private final Shell shell;
	
	private final Messages messages;
	
	// Messages properties file key prefix
	private final String messagePrefix;
	
	// Table viewer
	private TableViewer tableViewer;
	
	// Columns in the table 
	private TableWidgetColumn<T>[] columns;
	
	// Fields for the table viewer columns
	private Map<TableWidgetColumn<T>, ITableFormField<?>> fields = new HashMap<TableWidgetColumn<T>, ITableFormField<?>>();
	
	// Buttons
    private Button addButton;
    private Button saveButton;
    private Button deleteButton;
    private Button resetButton;

	// The current selection in the table viewer
    private IStructuredSelection selection;
    
    // The current status
   private int status;
    
	/**
	 * Create the {@link TableForm}.  After calling this constructor, {@link #init(boolean)} must be called after calling
	 * {@link #setTable(Table, TableWidgetColumn[])} and {@link #setFields(ITableFormField[])}.
	 * 
	 * @param type The class that is managed by the {@link TableForm}
	 * @param shell A shell for Dialogs
	 * @param messages The {@link Messages} for internationalization
	 * @param messagePrefix The prefix for {@link Messages} properties keys
	 */
	public TableForm(final Class<T> type, final Shell shell, final Messages messages, final String messagePrefix) {
		this.type = type;
		this.shell = shell;
		this.messages = messages;
		this.messagePrefix = messagePrefix;
	}
	
	/**
	 * Create the {@link TableForm}, also calls {@link #init(boolean)}.
	 * 
	 * @param type The class that is managed by the {@link TableForm}
	 * @param shell A shell for Dialogs
	 * @param messages The {@link Messages} for internationalization
	 * @param messagePrefix The prefix for {@link Messages} properties keys
	 * @param table The table
	 * @param columns The columns in the table
	 * @param fields The fields
	 * @param addButton The Add button
	 * @param saveButton The Save button
	 * @param deleteButton The Delete button
	 * @param resetButton The Reset button
	 * @param enabled The enabled state of the form
	 * @throws IllegalStateException If not all required fields are defined
	 * @throws IllegalArgumentException If the number of columns and fields differ
	 */
	public TableForm(final Class<T> type,
			         final Shell shell,
			         final Messages messages, 
			         final String messagePrefix,
			         final Table table,
			         final TableWidgetColumn<T>[] columns,
			         final ITableFormField<?>[] fields,
			         final Button addButton,
			         final Button saveButton,
			         final Button deleteButton,
			         final Button resetButton,
			         final boolean enabled) {
		this(type, shell, messages, messagePrefix);
		setTable(table, columns);
		setFields(fields);
		setButtons(addButton, saveButton, deleteButton, resetButton);
		init(enabled);
	}
	
	/**
	 * Set the table
	 * 
	 * @param table The table
	 * @param columns The columns in the table
	 */
	public void setTable(final Table table, final TableWidgetColumn<T>[] columns) {
		this.tableViewer = new TableViewer(table);
		this.columns = columns;
	}

	/**
	 * Add a field for the first column defined by {@link #setTable(Table, TableWidgetColumn[])} that does not have a {@link ITableFormField}.
	 * 
	 * @param field The field to add
	 */
	public void addField(final ITableFormField<?> field) {
		setField(columns[fields.size()], field);
	}
	
	/**
	 * Set a field for a column defined by {@link #setTable(Table, TableWidgetColumn[])}.
	 * 
	 * @param column The column
	 * @param field The field
	 */
	public void setField(final TableWidgetColumn<T> column, final ITableFormField<?> field) {
		fields.put(column, field);
	}

	/**
	 * Set the fields in the form.  Must be called before {@link #init(boolean)}.  The first field
	 * corresponds to the first column, etc.
	 * 
	 * @param newFields The fields to put on the form
	 * @throws IllegalArgumentException If there are fewer {@link ITableFormField}s than {@link TableWidgetColumn}s or vice versa
	 */
	public void setFields(final ITableFormField<?>[] newFields) {
		if (columns == null) {
			throw new IllegalStateException("Cannot call this method before calling setTable()");
		}
		if (columns.length != newFields.length) {
			throw new IllegalArgumentException("There must be the same number of columns and fields");
		}
		fields.clear();
		for (int i = 0; i < newFields.length; i++) {
			fields.put(columns[i], newFields[i]);
		}
	}
	
	/**
	 * Set the fields in the form.  Must be called before {@link #init(boolean)}.
	 * 
	 * @param newFields The fields
	 */
	public void setFields(final Map<TableWidgetColumn<T>, ITableFormField<?>> newFields) { 
		fields.clear();
		fields.putAll(newFields);
	}
	
	/**
	 * Set the buttons on the form.  Must be called before {@link #init(boolean)}.
	 * 
	 * @param addButton The Add button
	 * @param saveButton The Save button
	 * @param deleteButton The Delete button
	 * @param resetButton The Reset button
	 */
	public void setButtons(final Button addButton,
						   final Button saveButton, 
			               final Button deleteButton, 
			               final Button resetButton) {
		this.addButton = addButton;
		this.saveButton = saveButton;
		this.deleteButton = deleteButton;
		this.resetButton = resetButton;
	}
	
	/**
	 * Initialize the {@link TableForm}
	 * 
	 * @param enabled The enabled state of the form
	 * @throws IllegalStateException If not all required fields are defined or the number of columns and fields differ
	 */
	public void init(final boolean enabled) {
		if (tableViewer == null || fields == null || addButton == null) throw new IllegalStateException("Not all required fields were defined");
		if (columns.length != fields.size()) {
			throw new IllegalStateException("There must be the same number of columns and fields");
		}
		SwtUtils.prepareTableViewer(tableViewer, columns);
		
		tableViewer.addSelectionChangedListener(this);
		
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				add();
			}
		});
		
		saveButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				save();
			}
		});
		
		deleteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				delete();
			}
		});

		resetButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				reset();
			}
		});
		
		setFormEnabled(enabled);
	}
	
	/**
	 * Get the table viewer
	 * 
	 * @return The table viewer
	 */
	public TableViewer getTableViewer() {
		return tableViewer;
	}
	
	/**
	 * Get whether {@link #getSelectedObject()} would return an object
	 * 
	 * @return boolean
	 */
	public boolean hasSelection() {
		if (selection == null || selection.isEmpty()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Get the selected object in the table viewer
	 * 
	 * @return The object, null if {@link #hasSelection()} returns false.
	 */
	public T getSelectedObject() {
		return selection == null ? null : type.cast(selection.getFirstElement());
	}
	
	/**
	 * Get the status.
	 */
	public int getStatus() {
		return status;
	}
	
	/*
	 * ISelectionChangedListener
	 */
	
	@Override
	public void selectionChanged(final SelectionChangedEvent event) {
		final IStructuredSelection currentSel = selection;
		final IStructuredSelection newSel = (IStructuredSelection) event.getSelection();
		if (currentSel != null && currentSel.equals(newSel)) {
			// The selection is the same, so do nothing
			return;
		} else if (currentSel == null || currentSel.isEmpty() || LangUtils.testFlags(status, SAVING) ||
				                                                 LangUtils.testFlags(status, DELETING) || validate()) {
			selection = newSel;
			reset();
		} else {
			tableViewer.setSelection(currentSel);
		}
	}
	
	/**
	 * Validate the table form, prompting the user if there are empty required fields or unsaved changes.
	 * 
	 * @return Whether the form may proceed, e.g. to change the selection
	 */
	public boolean validate() {
		if (LangUtils.testFlags(status, ADDING) ||hasSelection()) {
			final StringBuilder emptyRequiredFields = new StringBuilder();
			if (!validateFields(emptyRequiredFields)) {
				return false;
			}
			boolean valid = true;
			if (LangUtils.testFlags(status, ADDING) && emptyRequiredFields.length() > 0) {
				final boolean answer = Dialogs.okCancel(shell, 
						                                     getMessage("invalid.title"), 
						                                     getMessage("invalid.message", emptyRequiredFields.toString()));
				if (answer) {
					clearFields();
					status = LangUtils.removeFlags(status, ADDING);
				} else {
					valid = false;
				}
			} else if (isDirty()) {
				final int answer = Dialogs.yesNo(shell, getMessage("save.title"), getMessage("save.message"));
				if (SWT.YES == answer) {
					valid = save();
				} else if (SWT.NO == answer) {
					clearFields();
					status = LangUtils.removeFlags(status, ADDING);
				} else {
					valid = false;
				}
			}
			return valid;
		}
		return true;
	}
	
	/**
	 * Validate the field values on the form before adding/saving.
	 * 
	 * @param emptyRequiredFields Used to collect a comma-delimited list of column names that are empty and required to be filled in 
	 */
	protected boolean validateFields(final StringBuilder emptyRequiredFields) {
		for (final TableWidgetColumn<T> column : columns) {
			final ITableFormField<?> field = getField(column);
			if (field.hasValue()) {
				if (!validateField(column, field)) {
					final String fieldName = getFieldName(column);
					Dialogs.error(shell, 
							           getMessage(fieldName + ".invalid.title"), 
							           getMessage(fieldName + ".invalid.message"));
					return false;
				}
			} else if (isFieldRequired(column, field)) {
				if (emptyRequiredFields.length() > 0) {
					emptyRequiredFields.append(", ");
				}
				emptyRequiredFields.append(column.getTitle());
			}
		}
		return true;
	}
	
	/**
	 * Validate a field that has a value.
	 * 
	 * @param column The column
	 * @param field The field
	 * @return Boolean
	 */
	protected boolean validateField(final TableWidgetColumn<T> column, final ITableFormField<?> field) {
		// By default, validate using the column
		if (!(isViewable(field)) && !column.validate(field.getText())) {
			return false;
		}
		return true;
	}
	
	protected boolean isFieldRequired(final TableWidgetColumn<T> column, final ITableFormField<?> field) {
		return field.isRequired();
	}
	
	/**
	 * Get whether the form is dirty and needs to be saved
	 * 
	 * @return Whether the form needs to be saved
	 */
	protected boolean isDirty() {
		final T obj = getSelectedObject(); 
		if (obj == null || LangUtils.testFlags(status, ADDING) || isNew(obj)) {
			// There isn't a selected object so the form must be saved if there is user-entered data 
			for (final ITableFormField<?> field : this.fields.values()) {
				if (field.isDirty()) {
					return true;
				}
			}
		} else {
			// There is an object selected, see if any of the fields have changed 
			for (final TableWidgetColumn<T> column : columns) {
				if (isColumnDirty(column, obj)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Return whether a column is dirty
	 * 
	 * @param column The column
	 * @param obj The object
	 */
	protected boolean isColumnDirty(final TableWidgetColumn<T> column, final T obj) {
		final ITableFormField<?> field = getField(column);
		final boolean viewable = isViewable(field);
		if (viewable) {
			final Object columnValue = column.getValue(obj);
			Object viewerValue = getViewerValue(field);
			if (columnValue != null && viewerValue != null && 
			    columnValue instanceof Collection && viewerValue instanceof Collection) {
				// It's a collection
				return !CollectionUtils.containSameElements((Collection) columnValue, ((Collection) viewerValue));
			}
		} 
		String columnText = column.getText(obj);
		if (LangUtils.nullOrEmpty(columnText)) {
			columnText = null;
		}
		return !LangUtils.nullOrEqual(columnText, field.getText());
	}

	/**
	 * Get whether the object is new, ie. it does not have an identifier
	 * 
	 * @param obj
	 * @return Boolean
	 */
	protected boolean isNew(final T obj) {
		return false;
	}
	
	/**
	 * Clear the fields on the form
	 */
	public void clearFields() {
		for (final ITableFormField<?> field : fields.values()) {
			if (isViewable(field)) {
				setViewerValue(field, null);
			} else {
				field.setText(null);
			}
		}
	}
	
	/**
	 * Populate the fields in the form with the selected object
	 */
	public void populateFields() {
		final T obj = getSelectedObject();
		for (final TableWidgetColumn<T> column : columns) {
			final ITableFormField<?> field = getField(column);
			if (isViewable(field)) {
				setViewerValue(field, column.getValue(obj));
			} else {
				field.setText(column.getText(obj));
			}
		}
	}
	
	/**
	 * Action handler for the Add button
	 */
	protected void add() {
		if (validate()) {
			clearFields();	
			setFormEnabled(true);
			final Control nameControl = getField(columns[0]).getControl();
			nameControl.setFocus(); // Set focus to the first field
			status = LangUtils.addFlags(status, ADDING);
		}
	}
	
	/**
	 * Action handler for the Save button
	 * 
	 * @return Whether the save action was performed
	 */
	protected boolean save() {
		final StringBuilder emptyRequiredFields = new StringBuilder();
		if (!validateFields(emptyRequiredFields)) {
			return false;
		}
		if (emptyRequiredFields.length() > 0) {
			Dialogs.error(shell, 
					           getMessage("invalid.title"), 
					           getMessage("invalid.message", emptyRequiredFields.toString()));
			return false;
		}
		final boolean adding = LangUtils.testFlags(status, ADDING);
		try {
			status = LangUtils.addFlags(status, SAVING);
			final T object = !adding && hasSelection() ? getSelectedObject() : createObject();
			populateObject(object, adding);
			if (adding) {
				getObjectList().add(object);
			}
			tableViewer.refresh();
			tableViewer.setSelection(new StructuredSelection(object));
			afterSave(object);
		} finally {
			// Reset the status
			status = 0;
		}
		return true;
	}
	
	/**
	 * Callback after an object is saved.
	 * 
	 * @param object The object that was saved
	 */
	protected void afterSave(final T object) { }
	
	/**
	 * Action handler for the Delete button
	 * 
	 * @return true if the selected object was deleted
	 */
	protected boolean delete() {
		boolean deleted = false;
		try {
			if (hasSelection()) {
				if (!LangUtils.testFlags(status, ADDING) || validate()) {
					status = LangUtils.addFlags(status, DELETING);
					final T object = getSelectedObject();
					if (object != null) {
						getObjectList().remove(object);
						selection = null; // Set the selection to null before the object is deleted and the table is refreshed
						deleteObject(object);
						tableViewer.refresh();
						clearFields();
						afterDelete(object);
						deleted = true;
					}
				}
			}
			reset();
			setFormEnabled(false);
		} finally {
			status = 0;
		}
		return deleted;
	}
	
	/**
	 * Callback after an object is deleted in the table.
	 * 
	 * @param object The object that was deleted
	 */
	protected void afterDelete(final T object) { }
	/**
	 * Action handler for the Reset button
	 */
	protected void reset() {
		if (!hasSelection()) {
			clearFields();
			setFormEnabled(false);
		} else {
			populateFields();
			setFormEnabled(true);
		}
		status = 0;
	}
	
	/**
	 * Create the object that is being managed by the form.
	 */
	protected T createObject() {
		try {
			return type.newInstance();
		} catch (final Exception ex) {
			throw new RuntimeException("Error creating instance of " + type);
		}
	}
	
	/**
	 * Populate the fields on the object.
	 * 
	 * @param adding Whether the object is being added
	 * @param object The object being populated
	 */
	protected void populateObject(final T object, final boolean adding) {
		for (final TableWidgetColumn<T> column : columns) {
			final ITableFormField<?> field = getField(column);
			if (isViewable(field)) {
				column.setValue(getViewerValue(field), object);
			} else {
				column.setText(field.getText(), object);
			}
		}
	}
	
	/**
	 * Delete the object that is being managed by the form.
	 * 
	 * @param object The object to delete
	 */
	protected void deleteObject(final T object) { }
	
	/**
	 * Get the List that the {@link TableViewer} is using for input.  This is a convenience because {@link TableForm} does not store the list.
	 * 
	 * @return The list
	 */
	protected List<T> getObjectList() {
		// Get the list in the table, which should be a List<T>
		return (List<T>) tableViewer.getInput();
	}
	
	/**
	 * Get a message
	 * 
	 * @param key The key
	 * @param args The arguments
	 * @return The message
	 */
	protected String getMessage(final String key, final Object... args) {
		return messages.format(messagePrefix + key, args);
	}
	
	/**
	 * Get the field name that is associated with a column.
	 * 
	 * @param column The column
	 * @return The field name
	 */
	protected String getFieldName(final TableWidgetColumn<T> column) {
		final String[] words = column.getTitle().split(" ");
		final StringBuilder sb = new StringBuilder();
		sb.append(Character.toLowerCase(words[0].charAt(0)));
		sb.append(words[0], 1, words[0].length());
		for (int i = 1; i < words.length; i++) {
			sb.append(Character.toUpperCase(words[i].charAt(0)));
			sb.append(words[i], 1, words[i].length());
		}
		return sb.toString();
	}
	
	/**
	 * Enable or disable the table viewer, the form, and the buttons
	 * 
	 * @param enabled The enabled state of the form
	 */
	public void setAllEnabled(final boolean enabled) {
		setEnabled(enabled, enabled);
	}
	
	/**
	 * Enable or disable the form and the buttons
	 * 
	 * @param enabled The enabled state of the form
	 */
	public void setFormEnabled(final boolean enabled) {
		// Always keep the table viewer and the Add button enabled
		setEnabled(enabled, true);
	}
	
	/**
	 * Enable or disable the form, the buttons, the table viewer, and the Add button
	 * 
	 * @param formEnabled The enabled state of the form and the buttons
	 * @param tableAndAddButtonEnabled The enabled state of the table viewer and the Add button
	 */
	public void setEnabled(final boolean formEnabled, final boolean tableAndAddButtonEnabled) {
		// Table
		((Table) tableViewer.getControl()).setEnabled(tableAndAddButtonEnabled);
		// Fields
		for (final TableWidgetColumn<T> column : fields.keySet()) {
			final ITableFormField<?> field = fields.get(column);
			field.getControl().setEnabled(isEnabled(column, field, formEnabled));
		}
		// Buttons
		addButton.setEnabled(tableAndAddButtonEnabled);
		saveButton.setEnabled(formEnabled);
		deleteButton.setEnabled(formEnabled);
		resetButton.setEnabled(formEnabled);
	}
	
	/**
	 * Get whether a field is enabled.  This method allows subclasses to override the default behavior of enabling or disabling the field.
	 * 
	 * @param column The column
	 * @param field The field 
	 * @param defaultValue The default enabled state of the form and the buttons
	 * @return Boolean
	 */
	protected boolean isEnabled(final TableWidgetColumn<T> column, final ITableFormField<?> field, final boolean defaultValue) {
		return defaultValue;
	}
	
	/**
	 * Get the field for a column
	 * 
	 * @param column The column
	 * @throws IllegalStateException If there is no field for the column
	 */
	public ITableFormField<?> getField(final TableWidgetColumn<T> column) {
		if (!fields.containsKey(column)) {
			throw new IllegalStateException("Missing field for column: " + column.getTitle());
		}
		return fields.get(column);
	}
	
	/**
	 * Get the field for the last column
	 */
	public ITableFormField<?> getLastField() {
		return getField(columns[fields.size() - 1]);
	}
	
	/**
	 * Get the viewer for a field
	 * 
	 * @param column The column
	 * @throws IllegalArgumentException If the {@link ITableFormField} does not have a {@link StructuredViewer}.
	 */
	public StructuredViewer getFieldViewer(final TableWidgetColumn<T> column) {
		final ITableFormField<?> field = getField(column);
		if (isViewable(field)) {
			return ((IViewableTableFormField) field).getViewer();
		}
		throw new IllegalArgumentException("Not a viewable field: " + field);
	}
	
	/**
	 * Return whether a field is {@link IViewableTableFormField} and has a viewer.
	 * 
	 * @param field The field
	 */
	protected boolean isViewable(final ITableFormField<?> field) {
		if (field instanceof IViewableTableFormField && ((IViewableTableFormField) field).hasViewer()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Get the value of a viewer.
	 * 
	 * @param field The field that has the viewer
	 */
	protected Object getViewerValue(final ITableFormField<?> field) {
		return ((IViewableTableFormField) field).getValue();
	}
	
	/**
	 * Set the value of a viewer.
	 * 
	 * @param field The field that has the viewer
	 * @param value The value
	 */
	protected void setViewerValue(final ITableFormField<?> field, final Object value) {
		((IViewableTableFormField) field).setValue(value);
	}
}
