package org.jalberex.aebersoldlab.rcp.widgets;

import java.io.File;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.util.Geometry;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.jalberex.aebersoldlab.core.comparator.IReversibleComparator;
import org.jalberex.aebersoldlab.core.comparator.ReversibleComparator;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.viewers.CollectionContentProvider;
import org.jalberex.aebersoldlab.rcp.viewers.ComparatorViewerComparator;
import org.jalberex.aebersoldlab.rcp.viewers.TableColumnLabelProvider;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;

/**
 * General SWT utility methods and constants
 */
public final class SwtUtils
{
	/** {@link Point} representing the cartesian origin (0,0) */
	public static final Point ZERO_POINT = new Point(0, 0);
	
	/** Default SWT Shell style: application-modal, resizable dialog with title, close button and border */
	public static final int SHELL_STYLE =
		SWT.TITLE | SWT.CLOSE | SWT.RESIZE | SWT.BORDER | SWT.APPLICATION_MODAL;
	
	/** Combobox style, read-only */
	public static final int COMBO_STYLE = SWT.DROP_DOWN | SWT.BORDER | SWT.READ_ONLY;
	
	/** Section style */
	public static final int SECTION_STYLE = 8544;
		
	private SwtUtils()
	{

	}

	/**
	 * @param viewer this viewer
	 * @return have any elements been selected?
	 */
	public static boolean isEmpty(Viewer viewer)
	{
		return viewer.getSelection().isEmpty();
	}

	/**
	 * @param viewer this viewer
	 * @return the first selected element in the given viewer
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getSelection(Viewer viewer)
	{
		IStructuredSelection sel = (IStructuredSelection)viewer.getSelection();
		return sel.isEmpty() ? null : (T)sel.getFirstElement();
	}

	/**
	 * Sets the selection of the given viewer.
	 * @param viewer this viewer
	 * @param selection the selection
	 */
	public static void setSelection(Viewer viewer, Object selection)
	{
		IStructuredSelection ss = null;
		
		if (selection == null) ss = StructuredSelection.EMPTY;
		else if (selection instanceof List<?>) ss = new StructuredSelection((List<?>)selection);
		else if (selection.getClass().isArray()) ss = new StructuredSelection((Object[])selection);
		else ss = new StructuredSelection(selection); // won't work for maps
		
		viewer.setSelection(ss);
	}
	
	/**
	 * Clears the selection of the given viewer.
	 * @param viewer this viewer
	 */
	public static void clearSelection(Viewer viewer)
	{
		viewer.setSelection(StructuredSelection.EMPTY);
	}

	/**
	 * Utility method use to test if the given <code>value</code> is equal to the first
	 * object selected in the given viewer.
	 * @param v this viewer
	 * @param value the value to compare
	 * @return does the given <code>value</code> match the first selected object in the given viewer?
	 */
	public static boolean equals(Viewer v, Object value)
	{
		IStructuredSelection sel = (IStructuredSelection)v.getSelection();
		return sel.isEmpty() ? (value == null) :
				(value == null ? false : sel.getFirstElement().equals(value));
	}
	
	/**
	 * Centers the given <code>window</code> horizontally on the monitor of the top-most
	 * parent (or self) shell, keeping it vertically within the monitor's client area.
	 * @param window the window to center
	 * @return was the window centered, i.e. was the top-most shell maximized?
	 */
	public static boolean center(Window window)
	{
		Shell shell = getTopLevelShell(window);
		
		if (shell.getMaximized())
		{
			Rectangle monitor = shell.getMonitor().getClientArea();
			Point    center = Geometry.centerPoint(monitor);
			Point    size = window.getShell().getSize();
			Point location = new Point(center.x - (size.x / 2),
				Math.max(monitor.y, Math.min(center.y - (size.y / 2), (monitor.y + monitor.height) - size.y)));
			
			window.getShell().setLocation(location);
			
			return true;
		}
		
		return false;
	}

	/**
	 * Retrieves the top-most parent (or self) shell for the given <code>shellProvider</code>,
	 * which must be either an {@link IShellProvider} or a {@link Control}.
	 * @param shellProvider the object to retrieve a shell from
	 * @return the top-most parent (or self) shell of the given <code>shellProvider</code>
	 */
	public static Shell getTopLevelShell(Object shellProvider)
	{
		Shell s = null;
		
		if (shellProvider instanceof IShellProvider) s = ((IShellProvider)shellProvider).getShell();
		else if (shellProvider instanceof Control) s = ((Control)shellProvider).getShell();
		else throw new IllegalArgumentException("arg must be an IShellProvider or a Control");
		
		for (Control p = s.getParent(); p != null; p = s.getParent()) s = p.getShell();
		
		return s;
	}
	
	
	/*
	 * Dialog Widgets
	 */
	
	/**
	 * Creates a label with the given <code>text</code>.
	 * @param text a string
	 */
	public static Label createLabel(Composite parent, String text)
	{
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		
		return label;
	}

	/**
	 * Creates a label with the given <code>text</code>.
	 * @param fontStyles bitwise OR of SWT font styles
	 * @param text a string
	 */
	public static Label createLabel(Composite parent, String text, int fontStyles)
	{
		Label label = createLabel(parent, text);
		
		// apply the font style unless it is the normal style
		if (fontStyles != SWT.NORMAL && fontStyles != SWT.NONE)
		{
			Font font = applyFontStyle(label.getFont(), fontStyles);
			
			if (font != null)
			{
				label.setFont(font);
				label.addDisposeListener(new ResourceDisposeListener(font));
			}
		}
		
		return label;
	}
	
	/**
	 * Sets the label text to the given value.
	 * @param l this label
	 * @param value the text value
	 */
	public static void setText(Label l, Object value)
	{
		l.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
	}
	
	
	/*
	 * Text Widget
	 */
	
	/**
	 * @param t this text widget
	 * @return is the text widget empty?
	 */
	public static boolean isEmpty(Text t)
	{
		return t.getText().trim().length() == 0 ? true : false;
	}
	
	/**
	 * Sets the text.
	 * @param t this text widget
	 * @param value the text to set
	 */
	public static void setText(Text t, Object value)
	{
		t.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
	}
	
	/**
	 * Retrieves the text.
	 * @param t this text widget
	 * @return the text, or <code>null</code> if empty
	 */
	public static String getText(Text t)
	{
		return isEmpty(t) ? null : t.getText();
	}
	
	/**
	 * Clears the text by setting it to an empty string.
	 * @param t this text widget
	 */
	public static void clearText(Text t)
	{
		t.setText("");
	}

	/**
	 * Retrieves the integer value in the text.
	 * @param t this text widget
	 * @return the integer value
	 */
	public static Integer getInteger(Text t)
	{
		return isEmpty(t) ? null : Integer.valueOf(t.getText().trim());
	}

	/**
	 * Retrieves the float value in the text.
	 * @param t this text widget
	 * @return the float value
	 */
	public static Float getFloat(Text t)
	{
		return isEmpty(t) ? null : Float.valueOf(t.getText());
	}

	/**
	 * Parses the date from the text in the {@link Text} widget.
	 * @param t this text widget
	 * @param format the date format
	 * @return the date
	 * @throws ParseException if the the text could not be parsed
	 */
	public static Date getDate(Text t, DateFormat format) throws ParseException
	{
		Date date = null;
		
		if (!isEmpty(t))
		{
			synchronized (format) { date = format.parse(t.getText()); }
		}
		
		return date;
	}

	/**
	 * Tests whether the text in the given text widget matches the given <code>value</code>;
	 * an empty text matches a <code>null</code> value.
	 * @param t this text widget
	 * @param value the text value
	 */
	public static boolean equals(Text t, Object value)
	{
		String text = t.getText();
		String str = value == null ? null : value.toString();

		if ((("".equals(text) && str == null) || text.equals(str)))
		{
			return true;
		}
		
		return false;
	}

	
	/*
	 * Spinner Widget
	 */
	
	/** Creates an integer spinner */
	public static Spinner createIntSpinner(Composite parent, int min)
	{
		return createIntSpinner(parent, min, -1);
	}
	
	/** Creates an integer spinner */
	public static Spinner createIntSpinner(Composite parent, int min, int max)
	{
		Spinner spinner = new Spinner(parent, SWT.BORDER);
		spinner.setMinimum(min);
		spinner.setMaximum(max);
		spinner.setDigits(0);
		spinner.setIncrement(1);
		spinner.setPageIncrement(10);
		spinner.setSelection(min < 0 ? 0 : min);
		return spinner;
	}
	
	/** Creates a decimal spinner */
	public static Spinner createDecimalSpinner(Composite parent)
	{
		return createDecimalSpinner(parent, 0, -1, 2);
	}

	/** Creates a decimal spinner */
	public static Spinner createDecimalSpinner(Composite parent, int min, int max, int decimalPlaces)
	{
		Spinner spinner = new Spinner(parent, SWT.BORDER);
		spinner.setMinimum(min);
		spinner.setMaximum(max);
		spinner.setDigits(decimalPlaces);
		spinner.setIncrement(1);
		spinner.setPageIncrement(10);
		spinner.setSelection(min < 0 ? 0 : min);
		return spinner;
	}
	
	/** {@link Spinner} counterpart to {@link Text#getText()}-{@link Float#valueOf(String)} */
	public static float floatValue(Spinner spinner)
	{
		int value = spinner.getSelection();
		int digits = spinner.getDigits();
		return (float)LangUtils.scale(value, digits);
	}
	
	/** {@link Spinner} counterpart to {@link Text#setText(String)}-{@link Float#toString(float)} */
	public static int intValue(Spinner spinner, float floatValue)
	{
		int digits = spinner.getDigits();
		return LangUtils.unscale(floatValue, digits, RoundingMode.HALF_UP);
	}
	
	/*
	 * Combobox Widget
	 */
	
	public static Combo createCombo(Composite parent)
	{
		return new Combo(parent, COMBO_STYLE);
	}

	/*
	 * TableViewer and TableViewer Widget
	 */
	
	public static void addTableColumn(TableViewer viewer, int idx, String title, int width)
	{
		addTableColumn(viewer, idx, title, width, SWT.CENTER, null);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void addTableColumn(final TableViewer viewer, int idx, String title, int width,
		int style, final Comparator<?> comparator)
	{
		final TableColumn column = new TableColumn(viewer.getTable(), style, idx);
		column.setText(title);
		column.setWidth(width);
		
		if (comparator != null)
		{
			column.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e) { setComparator(viewer, comparator); }
			});
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void setComparator(TableViewer viewer, Comparator<?> comparator)
	{
		setComparator(viewer, comparator, false);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void setComparator(TableViewer viewer, Comparator<?> comparator, boolean reversed)
	{
		ViewerComparator c = viewer.getComparator();
		
		if (c != null && c instanceof ComparatorViewerComparator)
		{
			ComparatorViewerComparator cvc = (ComparatorViewerComparator)c;
			boolean same = cvc.getComparator() == comparator;
			boolean refresh = !same;
			
			if (comparator instanceof IReversibleComparator<?>)
			{
				IReversibleComparator<?> rc = (IReversibleComparator<?>)comparator;
				
				if (!same && (rc.isReversed() || !reversed))
				{
					if (rc.isReversed() && !reversed) rc.resetReversed();
				}
				else rc.invertReversed();
				
				refresh = true;
			}
			
			if (!same)
			{
				cvc.setComparator((Comparator)comparator);
			}
			
			if (refresh)
			{
				viewer.refresh();
			}
		}
		else viewer.setComparator(new ComparatorViewerComparator(comparator));
	}
	
	public static void addTableColumn(TableViewer viewer, TableWidgetColumn<?> col)
	{
		int newIdx = viewer.getTable().getColumnCount();
		final Comparator<?> comp = col.isSortable() ? col : null;
		
		addTableColumn(viewer, newIdx, col.getTitle(), col.getWidth(), col.getAlignment(), comp);
		if (viewer.getLabelProvider() instanceof TableColumnLabelProvider)
		{
			((TableColumnLabelProvider<?>)viewer.getLabelProvider()).addColumn(col);
		}
		Table table = viewer.getTable();
		if (table.getLayout() != null && table.getLayout() instanceof TableLayout)
		{
			((TableLayout)table.getLayout()).addColumnData(new ColumnPixelData(col.getWidth()));
		}
	}

	public static <T, C extends TableWidgetColumn<T>> void addTableColumns(TableViewer viewer, C[] columns)
	{
		addTableColumns(viewer, columns, null);
	}
	
	public static <T, C extends TableWidgetColumn<T>> void addTableColumns(TableViewer viewer, C[] columns,
		Map<C, IReversibleComparator<T>> comparators)
	{
		for (int i = 0; i < columns.length; i++)
		{
			C col = columns[i];
			Comparator<T> comp = null;
			
			// only sortable columns get a comparator
			if (col.isSortable()) comp = comparators == null
				? col
				: comparators.get(col);
			
			addTableColumn(viewer, i, col.getTitle(), col.getWidth(), col.getAlignment(), comp);
			Table table = viewer.getTable();
			if (table.getLayout() != null && table.getLayout() instanceof TableLayout)
			{
				((TableLayout)table.getLayout()).addColumnData(new ColumnPixelData(col.getWidth()));
			}
		}
	}
	
	/**
	 * Removes all columns from the given <code>viewer</code> that are keys in the
	 * specified map of <code>columns</code>.
	 * @param viewer this viewer
	 * @param columns the columns to be removed
	 * @param defaultComparator the default comparator in case a sort-column is being removed
	 */
	@SuppressWarnings("rawtypes")
	public static <T, C extends TableWidgetColumn<T>> void removeTableColumns(TableViewer viewer,
		Map<String, C> columns, Comparator defaultComparator)
	{
		Table table = viewer.getTable();
		ViewerComparator vc = viewer.getComparator();
		TableColumn[] tableColumns = table.getColumns();
		List<TableColumn> columnsToKeep = null;
		
		if (table.getLayout() != null && table.getLayout() instanceof TableLayout)
		{
			// save columns to keep and set their width
			columnsToKeep = new ArrayList<TableColumn>(tableColumns.length);
		}
		
		for (int i = 0; i < tableColumns.length; i++)
		{
			TableColumn tableColumn = tableColumns[i];
			String text = tableColumn.getText();
			
			if (columns.containsKey(text))
			{
				// dispose the column resource
				if (!tableColumn.isDisposed()) tableColumn.dispose();
				if (viewer.getLabelProvider() instanceof TableColumnLabelProvider)
				{
					((TableColumnLabelProvider<?>)viewer.getLabelProvider()).removeColumn(columns.get(text));
				}
				
				if (vc != null && vc instanceof ComparatorViewerComparator)
				{
					ComparatorViewerComparator cvc = (ComparatorViewerComparator)vc;
					
					if (columns.get(text) == cvc.getComparator())
					{
						cvc.setComparator(defaultComparator);
					}
				}
			}
			else if (columnsToKeep != null)
			{
				columnsToKeep.add(tableColumn);
			}
		}
		
		if (columnsToKeep != null)
		{
			TableLayout newLayout = new TableLayout();

			for (TableColumn column : columnsToKeep)
			{
				newLayout.addColumnData(new ColumnPixelData(column.getWidth()));
			}
			
			table.setLayout(newLayout);
		}
	}

	/** Convenience overload of {@link #prepareTableViewer(TableViewer, TableWidgetColumn[], TableWidgetColumn)} */
	public static <T, U extends TableWidgetColumn<T>> void prepareTableViewer(TableViewer viewer, U... columns)
	{
		prepareTableViewer(viewer, columns, columns[0]);
	}

	/**
	 * Prepares the given <code>viewer</code> for use with a standard <code>Collection</code>
	 * content provider and column label provider by adding the given <code>columns</code>,
	 * setting the viewer to use hash look-up, and
	 * setting the default comparator using the given <code>defaultComparator</code>.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T, U extends TableWidgetColumn<T>> void prepareTableViewer(TableViewer viewer,
		U[] columns, U defaultComparator)
	{
		// create a reversible comparator for each column type
		Map<U, IReversibleComparator<T>> comparators = new HashMap<U, IReversibleComparator<T>>(columns.length);
		
		for (U col : columns)
		{
			comparators.put(col, new ReversibleComparator(col));
		}
		
		// add the columns
		addTableColumns(viewer, columns, comparators);
		
		// make the viewer fast
		viewer.setUseHashlookup(true);
		
		// set the content and label providers
		viewer.setContentProvider(new CollectionContentProvider());
		viewer.setLabelProvider(new TableColumnLabelProvider<T>(columns));
		
		// create a new comparator viewer using the default comparator
		viewer.setComparator(new ComparatorViewerComparator<T>((Comparator)comparators.get(defaultComparator)));
	}

	/**
	 * Creates a set of common file selection widgets: a label, a read-only {@link Text}
	 * showing the selected file(s), a "Browse" {@link Button} and a "Clear" {@link Button}.
	 * @return the text control
	 */
	public static Text createFileSelectionWidgets(Composite parent, String labelText,
		String[] extensions, boolean allowMultiSelect, ModifyListener textListener)
	{
		return createFileSelectionWidgets(parent, labelText, null, null, null, extensions,
			true, allowMultiSelect, textListener);
	}
	
	/**
	 * Creates a set of common file selection widgets: a label, a read-only {@link Text}
	 * showing the selected file(s), a "Browse" {@link Button} and a "Clear" {@link Button}.
	 * @return the text control
	 */
	public static Text createFileSelectionWidgets(Composite parent, String labelText,
		Boolean required, TextGroup textGroup, ControlGroup<Button> buttonGroup,
		String[] extensions, boolean enabled, boolean allowMultiSelect,
		ModifyListener textListener)
	{
		return createSelectionWidgets(parent, labelText, required, textGroup, buttonGroup,
			extensions == null ? new String[0] : extensions, enabled, allowMultiSelect,
			textListener);
	}
	
	/**
	 * Creates a set of common directory selection widgets: a label, a read-only {@link Text}
	 * showing the selected directory, a "Browse" {@link Button} and a "Clear" {@link Button}.
	 * @return the text control
	 */
	public static Text createDirectorySelectionWidgets(Composite parent, String labelText,
		boolean required)
	{
		return createDirectorySelectionWidgets(parent, labelText, required, null, null, true, null);
	}

	/**
	 * Creates a set of common directory selection widgets: a label, a read-only {@link Text}
	 * showing the selected directory, a "Browse" {@link Button} and a "Clear" {@link Button}.
	 * @return the text control
	 */
	public static Text createDirectorySelectionWidgets(Composite parent, String labelText,
		boolean required, TextGroup textGroup, ControlGroup<Button> buttonGroup, boolean enabled,
		ModifyListener textListener)
	{
		return createSelectionWidgets(parent, labelText, required, textGroup, buttonGroup,
			null, enabled, false, textListener);
	}
	
	public static Text createSelectionWidgets(Composite parent, String labelText, Boolean required,
		TextGroup textGroup, ControlGroup<Button> buttonGroup, final String[] extensions,
		boolean enabled, boolean allowMultiSelect, ModifyListener textListener)
	{
		createGridLabel(parent, labelText);
		final Text text = createGridText(parent, false);
		
		text.setEnabled(enabled);
		if (textListener != null) text.addModifyListener(textListener);
		if (textGroup != null) textGroup.add(text);

		if (required != null)
		{
			if (required.booleanValue())
			{
				createGridRequiredLabel(parent);
			}
			else
			{
				createGridSpacer(parent);
			}
		}
		
		// a null extensions array selects a directory instead of files
		Button browse = new Button(parent, SWT.NONE);
		browse.setText("Browse...");
		browse.setLayoutData(new GridData());
		browse.setEnabled(enabled);
		browse.addSelectionListener(extensions == null
			? new DirectoryDialogListener(parent.getShell(), text)
			: new FileDialogListener(parent.getShell(), text, allowMultiSelect, extensions));
		
		Button clear = new Button(parent, SWT.NONE);
		clear.setText("Clear");
		clear.setLayoutData(new GridData());
		clear.setEnabled(enabled);
		clear.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e) { text.setText(""); }
		});
		
		if (buttonGroup != null)
		{
			buttonGroup.add(browse);
			buttonGroup.add(clear);
		}
		
		return text; // used to add change listener
	}
	
	/** Convenience overload of {@link #stringDimensions(Drawable, String, Font)} */
	public static Point stringDimensions(Drawable context, String text)
	{
		return stringDimensions(context, text, null);
	}

	/**
	 * Computes the width and height of the given <code>text</code>.
	 * @param context a Drawable to create a temporary {@link GC}
	 * @param text the text to measure
	 * @param f the font to apply to the text
	 * @return the size of the <code>text</code>
	 */
	public static Point stringDimensions(Drawable context, String text, Font f)
	{
		GC gc = null;
		
		try
		{
			gc = new GC(context);
			if (f != null) gc.setFont(f);
			return gc.stringExtent(text);
		}
		finally
		{
			if (gc != null) gc.dispose();
		}
	}
	
	/**
	 * Calculates the maximum letter size for all of the <code>chars</code>
	 * @param gc an applicable GC
	 * @param chars the characters to be measured
	 * @return a new {@link Point} with the maximum width and height of the <code>chars</code>
	 */
	public static Point maxLetterSize(GC gc, String chars)
	{
		int x = 0;
		int y = 0;
		
		for (int i = 0; i < chars.length(); i++)
		{
			Point p = gc.stringExtent(String.valueOf(chars.charAt(i)));
			x = Math.max(x, p.x);
			y = Math.max(y, p.y);
		}
		
		return new Point(x, y);
	}
	
	/**
	 * Truncates the given string to fall within the given <code>width</code>.
	 * This is useful for ensuring that a string fits on a single line or to conserve space.
	 * @param s the string to truncate
	 * @param width the maximum allowed width
	 * @param gc the <code>GC</code> of the widget the text will appear in
	 * @return the string itself if it fits, otherwise the truncated string followed by
	 * 		   ellipsis dots ("..."), or an empty string if no truncation fits
	 */
	public static String truncateToWidth(String s, int width, GC gc)
	{
		String value = s;
		int end = s.length();
		String temp = null;
		Point size = null;
		
		while ((size = gc.stringExtent(value)).x > width)
		{
			end -= temp == null ? 4 : 1;
			if (end < 0) return "";
			
			temp = s.substring(0, end);
			value = temp + "...";
		}
		
		return value;
	}
	
	/**
	 * Applies the given <code>style</code> (one of {@link SWT#BOLD}, {@link SWT#ITALIC}
	 * or {@link SWT#NORMAL}) to the given <code>font</code>.
	 * @param font the base font
	 * @param style the font style
	 * @return a new font representation, or <code>null</code> if the <code>style</code>
	 *         is already active in the <code>font</code>
	 */
	public static Font applyFontStyle(Font font, int style)
	{
		FontData fd = font.getFontData()[0];
		
		return (fd.getStyle() & style) == 0
			? new Font(font.getDevice(), fd.getName(), fd.getHeight(), fd.getStyle() | style)
			: null;
	}
	
	/**
	 * Creates a {@link Rectangle} given two points.
	 */
	public static Rectangle toRectangle(Point p1, Point p2)
	{
		return new Rectangle(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y),
			Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
	}
	
	/**
	 * Creates a corner {@link Point} located at the given <code>corner</code>
	 * of the bounds of <code>c</code>.
	 * @param c the control to retrieve a corner
	 * @param corner the corner of the control's bounds
	 */
	public static Point getCorner(Control c, Corner corner)
	{
		return getCorner(c.getBounds(), corner);
	}

	/**
	 * Creates a corner {@link Point} located at the given <code>corner</code>
	 * of <code>r</code>.
	 * @param r the rectangle to retrieve a corner
	 * @param corner the corner of the rectangle
	 */
	public static Point getCorner(Rectangle r, Corner corner)
	{
		switch (corner)
		{
			case TOP_LEFT: return new Point(r.x, r.y);
			case TOP_RIGHT: return new Point(r.x + r.width, r.y);
			case BOTTOM_RIGHT: return new Point(r.x + r.width, r.y + r.height);
			case BOTTOM_LEFT: return new Point(r.x, r.y + r.height);
			default:
				throw new IllegalArgumentException("Invalid corner: " + corner); //$NON-NLS-1$
		}
	}
	
	/**
	 * Returns the absolute bounds of this {@link Control} by accumulating
	 * the bounds of the parent hierarchy up to the shell, including the
	 * shell's decoration.
	 */
	public static Rectangle getAbsoluteBounds(Control control)
	{
		Control c = control;
		int x = 0;
		int y = 0;
		
		while (c != null)
		{
			x += c.getBounds().x;
			y += c.getBounds().y;
			
			if (!(c instanceof Shell))
			{
				c = c.getParent();
			}
			else
			{
				Shell s = (Shell)c;
				Rectangle sb = s.getBounds();
				Rectangle cl = s.getClientArea();
				
				x += (sb.width - cl.width) / 2;
				y += (sb.height - cl.height);
				break;
			}
		}
		
		return new Rectangle(x, y, control.getSize().x, control.getSize().y);
	}
	
	
	/*
	 * GridLayout Utility Methods
	 */
	
	public static GridLayout createGridLayout(int columns, int margins, int spacing)
	{
		GridLayout gl = new GridLayout();
		gl.numColumns = columns;
		gl.marginHeight = margins;
		gl.marginWidth = margins;
		gl.verticalSpacing = spacing;
		gl.horizontalSpacing = spacing;
		
		return gl;
	}
	
	public static GridLayout createGridLayout(int columns, boolean makeColumnsEqualWidth, int verticalSpacing)
	{
		GridLayout gl = new GridLayout(columns, makeColumnsEqualWidth);
		gl.verticalSpacing = verticalSpacing;
		
		return gl;
	}
	
	public static Label createGridSpacer(Composite parent)
	{
		return createGridSpacer(parent, 1);
	}
	
	public static Label createGridSpacer(Composite parent, int columns)
	{
		Label label = new Label(parent, SWT.NONE);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.horizontalSpan = columns;
		
		label.setLayoutData(gd);
		return label;
	}
	
	public static Label createGridLabel(Composite parent, String text)
	{
		return createGridLabel(parent, text, new GridData(SWT.FILL,
			SWT.CENTER, false, false));
	}

	public static Label createGridLabel(Composite parent, String text, int colspan, int rowspan)
	{
		return createGridLabel(parent, text, new GridData(SWT.FILL,
			SWT.CENTER, false, false, colspan, rowspan));
	}
	
	public static Label createGridLabel(Composite parent, String text, GridData gd)
	{
		Label label = new Label(parent, SWT.NONE);
		gd.horizontalAlignment = SWT.FILL;
		label.setText(text);
		label.setLayoutData(gd);
		
		return label;
	}
	
	public static Label createGridLabel(Composite parent, String text, int fontStyles)
	{
		return createGridLabel(parent, 1, false, text, fontStyles);
	}
	
	public static Label createGridLabel(Composite parent, int colspan, boolean fillHorizontal,
		String text, int fontStyles)
	{
		Label label = createLabel(parent, text, fontStyles);
		GridData gd = new GridData(SWT.FILL,
			SWT.CENTER, fillHorizontal, false);
		gd.horizontalSpan = colspan;
		label.setLayoutData(gd);
		
		return label;
	}
	
	public static Label createGridRequiredLabel(Composite parent)
	{
		Label label = createLabel(parent, "*", SWT.BOLD);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		
		return label;
	}
	
	public static Text createGridText(Composite parent)
	{
		return createGridText(parent, true);
	}
	
	public static Text createGridText(Composite parent, boolean editable)
	{
		Text text = new Text(parent, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setEditable(editable);
		
		return text;
	}
	
	public static Button createGridCheckbox(Composite parent, String text)
	{
		return createGridCheckbox(parent, text, new GridData(SWT.FILL,
			SWT.CENTER, false, false));
	}
	
	public static Button createGridCheckbox(Composite parent, String text, GridData gd)
	{
		Button check = new Button(parent, SWT.CHECK);
		check.setText(text);
		check.setLayoutData(gd);
		
		return check;
	}
	
	
	/*
	 * FormLayout Utility Methods
	 */
	
	public static FormLayout createFormLayout(int margin, int spacing)
	{
		return createFormLayout(margin, spacing, false);
	}
	
	public static FormLayout createFormLayout(int margin, int spacing, boolean grabExcessHorizontalSpace)
	{
		FormLayout layout = new FormLayout();
		layout.marginWidth = margin;
		layout.marginHeight = margin;
		layout.spacing = spacing;
		
		return layout;
	}
	
	public static FormData createFormData()
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(0, 0);
		fd.top = new FormAttachment(0, 0);
		
		return fd;
	}
	
	public static FormData createFormData(int verticalOffset)
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(0, 0);
		fd.top = new FormAttachment(0, verticalOffset);
		
		return fd;
	}
	
	public static FormData createFormData(int width, int height)
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(0, 0);
		fd.top = new FormAttachment(0, 0);
		fd.width = width;
		fd.height = height;
		
		return fd;
	}
	
	public static FormData createFormDataBelow(Control ref)
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(ref, 0, SWT.LEFT);
		fd.top = new FormAttachment(ref, 0, SWT.BOTTOM);
		return fd;
	}
	
	public static FormData createFormDataBelow(Control ref, int verticalOffset)
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(ref, 0, SWT.LEFT);
		fd.top = new FormAttachment(ref, verticalOffset, SWT.BOTTOM);
		return fd;
	}
	
	public static FormData createFormDataBelow(Control ref, int width, int height)
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(ref, 0, SWT.LEFT);
		fd.top = new FormAttachment(ref, 0, SWT.BOTTOM);
		fd.width = width;
		fd.height = height;
		
		return fd;
	}

	public static FormData createFormDataBelow_Indented(Control ref, int indent)
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(ref, indent, SWT.LEFT);
		fd.top = new FormAttachment(ref, 0, SWT.BOTTOM);
		return fd;
	}
	
	public static FormData createInlineFormDataBelow(Control ref, int verticalOffset, int height)
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(ref, 0, SWT.LEFT);
		fd.right = new FormAttachment(ref, 0, SWT.RIGHT);
		fd.top = new FormAttachment(ref, verticalOffset, SWT.BOTTOM);
		fd.height = height;
		
		return fd;
	}
	
	public static FormData createFormDataRight(Control ref)
	{
		return createFormDataRight(ref, false);
	}
	
	public static FormData createFormDataRight(Control ref, boolean alignBottom)
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(ref, 0, SWT.RIGHT);
		fd.top = new FormAttachment(ref, 0, SWT.TOP);
		
		if (alignBottom)
			fd.bottom = new FormAttachment(ref, 0, SWT.BOTTOM);
		
		return fd;
	}
	
	public static FormData createFormDataRight(Control ref, int verticalOffset)
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(ref, 0, SWT.RIGHT);
		fd.top = new FormAttachment(ref, verticalOffset, SWT.TOP);
		return fd;
	}
	
	public static FormData createInlineFormData(Control ref)
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(ref, 0, SWT.RIGHT);
		fd.top = new FormAttachment(ref, 0, SWT.CENTER);
		
		return fd;
	}

	public static FormData createInlineFormData(Control ref, int width)
	{
		FormData fd = createInlineFormData(ref);
		fd.width = width;
		
		return fd;
	}
	
	public static FormData createInlineFormDataLeft(Control ref)
	{
		FormData fd = new FormData();
		fd.right = new FormAttachment(ref, 0, SWT.LEFT);
		fd.top = new FormAttachment(ref, 0, SWT.CENTER);
		
		return fd;
	}
	
	public static FormData createVerticalSeparatorFormData(Control ref)
	{
		FormData fd = new FormData();
		fd.left = new FormAttachment(ref, 0, SWT.RIGHT);
		fd.top = new FormAttachment(ref, 0, SWT.TOP);
		fd.bottom = new FormAttachment(ref, 0, SWT.BOTTOM);
		
		return fd;
	}
	
	
	/*
	 * FormToolkit Utility Methods
	 */
	
	public static Section createSection(Composite parent, FormToolkit toolkit, String title,
		String toolTip)
	{
		return createSection(parent, toolkit, createFormData(), title, toolTip);
	}
	
	public static Section createSectionRight(Composite parent, Control ref, FormToolkit toolkit,
		String title, String toolTip)
	{
		return createSection(parent, toolkit, createFormDataRight(ref), title, toolTip);
	}

	public static Section createSection(Composite parent, FormToolkit toolkit,
		Object layoutData, String title, String toolTip)
	{
		Section section = toolkit.createSection(parent, SECTION_STYLE);
		section.setText(title);
		section.setToolTipText(toolTip);
		section.setLayoutData(layoutData);
		
		Composite body = toolkit.createComposite(section);
		body.setLayout(createFormLayout(0, 5));
		
		section.setClient(body);
		
		return section;
	}
	
	
	/*
	 * MouseEvent extra mouse utility methods
	 */
	

	/**
	 * Verify if left mouse button is pressed.
	 * 
	 * @param e
	 * @return true if pressed.
	 */
	public static boolean isLeftMouseButton(MouseEvent e)
	{
		if (1 == e.button)
		{
			return true;
		}
		return false;
	}

	/**
	 * Verify if middle mouse button is pressed.
	 * 
	 * @param e
	 * @return true if pressed.
	 */
	public static boolean isMiddleMouseButton(MouseEvent e)
	{
		if (2 == e.button)
		{
			return true;
		}
		return false;
	}

	/**
	 * Verify if right mouse button is pressed.
	 * 
	 * @param e
	 * @return true if pressed.
	 */
	public static boolean isRightMouseButton(MouseEvent e)
	{
		if (3 == e.button)
		{
			return true;
		}
		return false;
	}

	
	/*
	 * Inner-class definitions
	 */
	
	/**
	 * Represents the edges of a rectangle.
	 */
	public static enum Edge
	{
		LEFT(Orientation.VERTICAL, SWT.LEFT), RIGHT(Orientation.VERTICAL, SWT.RIGHT),
		TOP(Orientation.HORIZONTAL, SWT.TOP), BOTTOM(Orientation.HORIZONTAL, SWT.BOTTOM);
		
		private final Orientation orientation;
		private int swtValue;
		
		private Edge(Orientation orientation, int swtValue)
		{
			this.orientation = orientation;
			this.swtValue = swtValue;
		}

		
		public Orientation getOrientation() { return orientation; }
		public int getSwtValue() { return swtValue; }
	}
	
	/**
	 * Represents the x- or y-axis.
	 */
	public enum Axis {
		X(Orientation.HORIZONTAL), Y(Orientation.VERTICAL);
		
		private final Orientation orientation;
		
		public static Axis valueOf(Orientation orientation)
		{
			for (Axis a : Axis.values())
			{
				if (a.getOrientation() == orientation) return a;
			}
			
			throw new IllegalArgumentException(orientation.toString());
		}

		private Axis(Orientation orientation)
		{
			this.orientation = orientation;
		}

		public Orientation getOrientation() { return orientation; }
	}
	
	/**
	 * Represents the four corners of a horizontal and vertical {@link Edge}.
	 */
	public static enum Corner
	{
		TOP_LEFT(Edge.TOP, Edge.LEFT), TOP_RIGHT(Edge.TOP, Edge.RIGHT),
		BOTTOM_RIGHT(Edge.BOTTOM, Edge.RIGHT), BOTTOM_LEFT(Edge.BOTTOM, Edge.LEFT);
		
		private final Edge horizontalEdge;
		private final Edge verticalEdge;
		
		private Corner(Edge horizontalEdge, Edge verticalEdge)
		{
			this.horizontalEdge = horizontalEdge;
			this.verticalEdge = verticalEdge;
		}

		public Edge getHorizontalEdge() { return horizontalEdge; }
		public Edge getVerticalEdge() { return verticalEdge; }
	}
	
	/**
	 * Represents one of the four cardinal directions by combining the x- or y-axis
	 * with the positive or negative direction from the origin.
	 */
	public enum Direction
	{
		UP(Axis.Y, SWT.UP), DOWN(Axis.Y, SWT.DOWN), LEFT(Axis.X, SWT.LEFT), RIGHT(Axis.X, SWT.RIGHT);
		
		private final Axis axis;
		private final int swtValue;
		
		public static Direction fromOrigin(Axis axis, int n)
		{
			return Axis.X == axis ? (n < 0 ? LEFT : RIGHT) : (n < 0 ? UP : DOWN);
		}

		private Direction(Axis axis, int swtValue)
		{
			this.axis = axis;
			this.swtValue = swtValue;
		}
		
		public Axis getAxis() { return axis; }
		public int getSwtValue() { return swtValue; }
	}
	
	/**
	 * Represents either the {@link #HORIZONTAL} or {@link #VERTICAL} orientation of an object.
	 */
	public enum Orientation
	{
		HORIZONTAL(SWT.HORIZONTAL), VERTICAL(SWT.VERTICAL);
		
		private final int swtValue;
		
		private Orientation(int swtValue)
		{
			this.swtValue = swtValue;
		}

		public int getSwtValue() { return swtValue; }
	}
	
	/**
	 * Represents the two directions of rotation.
	 */
	public static enum Rotation { CLOCKWISE, COUNTER_CLOCKWISE }
	
	public static enum VerticalAlignment
	{
		TOP(SWT.TOP), MIDDLE(SWT.CENTER), BOTTOM(SWT.BOTTOM);
		
		private int swtValue;

		private VerticalAlignment(int swtValue)
		{
			this.swtValue = swtValue;
		}
		
		public int getSwtValue() { return swtValue; }
	}
	
	public static enum HorizontalAlignment
	{
		LEFT(SWT.LEFT), CENTER(SWT.CENTER), RIGHT(SWT.RIGHT);
		
		private int swtValue;

		private HorizontalAlignment(int swtValue)
		{
			this.swtValue = swtValue;
		}
		
		public int getSwtValue() { return swtValue; }
	}
	
	/*
	 * Listener methods
	 */
	
	public static class DirectoryDialogListener extends SelectionAdapter
	{
		private Shell shell;
		private Text dest;
		
		public DirectoryDialogListener(Shell shell, Text dest)
		{
			this.shell = shell;
			this.dest = dest;
		}
		
		@Override
		public void widgetSelected(SelectionEvent e)
		{
			DirectoryDialog dialog = new DirectoryDialog(shell, SWT.NONE);
			dialog.setText("Select Directory");
			
			String dir = dialog.open();
			if (dir != null)
			{
				File d = new File(dir);
				if (!d.isAbsolute()) d = new File(dialog.getFilterPath(), dir);
				dest.setText(d.getAbsolutePath());
			}
		}
	}
	
	public static abstract class AbstractFileDialogListener extends SelectionAdapter
	{
		private Shell shell;
		private Text dest;
		private boolean allowMultiSelect;
		
		public AbstractFileDialogListener(Shell shell, Text dest, boolean allowMultiSelect)
		{
			this.shell = shell;
			this.dest = dest;
			this.allowMultiSelect = allowMultiSelect;
		}

		@Override
		public void widgetSelected(SelectionEvent e)
		{
			FileDialog dialog = new FileDialog(shell, allowMultiSelect ? SWT.MULTI : SWT.NONE);
			dialog.setText("Select File(s)");
			dialog.setFilterExtensions(getExtensions());
			
			if (dialog.open() != null)
			{
				StringBuilder paths = new StringBuilder();
				String dir = dialog.getFilterPath();
				
				// selected files are joined as a comma-separated list of absolute paths
				for (String file : dialog.getFileNames())
				{
					if (paths.length() > 0) paths.append(',');
					paths.append(new File(dir, file).getAbsolutePath());
				}
				
				dest.setText(paths.toString());
			}
		}
		
		/**
		 * @return a list of extensions where "*.*" means all (and thus no filtering)
		 */
		protected abstract String[] getExtensions();
	}
	
	public static class FileDialogListener extends AbstractFileDialogListener
	{
		private String[] extensions;
		
		public FileDialogListener(Shell shell, Text dest, boolean allowMultiSelect,
			String[] extensions)
		{
			super(shell, dest, allowMultiSelect);
			this.extensions = extensions;
		}
		
		@Override
		protected String[] getExtensions() { return extensions; }
	}
}
