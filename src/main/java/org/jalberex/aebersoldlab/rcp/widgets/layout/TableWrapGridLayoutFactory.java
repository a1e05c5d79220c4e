/*
 * Implements the grid layout factory contract with Eclipse Forms TableWrapLayout and
 * TableWrapData. Callers pass SWT alignment constants, which the private converters translate into
 * TableWrapData constants. A layout's column count and a control's span are read and written
 * through numColumns and colspan.
 */
package org.jalberex.aebersoldlab.rcp.widgets.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class TableWrapGridLayoutFactory implements IGridLayoutFactory {

	/**
	 * Shared instance; the factory keeps no state, so one object can serve every caller.
	 */
	public static final TableWrapGridLayoutFactory INSTANCE = new TableWrapGridLayoutFactory();

	@Override
	public Layout createLayout() {
		return new TableWrapLayout();
	}

	@Override
	public Layout createLayout(int margins, int hSpacing, int vSpacing, int columns, boolean columnsEqualWidth) {
		// The single margins value is applied to all four sides.
		TableWrapLayout layout = new TableWrapLayout();
		layout.leftMargin = margins;
		layout.topMargin = margins;
		layout.rightMargin = margins;
		layout.bottomMargin = margins;
		layout.horizontalSpacing = hSpacing;
		layout.verticalSpacing = vSpacing;
		layout.numColumns = columns;
		layout.makeColumnsEqualWidth = columnsEqualWidth;
		return layout;
	}

	@Override
	public Object createLayoutData(int hAlign, int vAlign, boolean hGrab, boolean vGrab) {
		// For example, SWT.FILL and SWT.TOP with hGrab true give TableWrapData(FILL, TOP) that
		// grabs horizontal space only.
		TableWrapData twd = new TableWrapData(convertHorizontalAlignment(hAlign), convertVerticalAlignment(vAlign));
		twd.grabHorizontal = hGrab;
		twd.grabVertical = vGrab;
		return twd;
	}

	@Override
	public Object createLayoutData(int hAlign, int vAlign, boolean hGrab, boolean vGrab, int hSpan, int vSpan) {
		TableWrapData twd = new TableWrapData(convertHorizontalAlignment(hAlign), convertVerticalAlignment(vAlign), vSpan, hSpan);
		twd.grabHorizontal = hGrab;
		twd.grabVertical = vGrab;
		return twd;
	}

	@Override
	public Object createLayoutData(int hAlign, int vAlign, boolean hGrab, boolean vGrab, int hSpan, int vSpan, int widthHint, int heightHint) {
		TableWrapData twd = (TableWrapData) createLayoutData(hAlign, vAlign, hGrab, vGrab, hSpan, vSpan);
		twd.heightHint = heightHint;
		// widthHint is stored as maxWidth, so it caps the width rather than setting a preferred
		// one; heightHint maps directly.
		twd.maxWidth = widthHint;
		return twd;
	}

	@Override
	public int getHorizontalSpan(Layout layout) {
		// For a layout, the span is its column count.
		return ((TableWrapLayout) layout).numColumns;
	}

	@Override
	public void setHorizontalSpan(Layout layout, int span) {
		((TableWrapLayout) layout).numColumns = span;
	}

	@Override
	public int getHorizontalSpan(Object layoutData) {
		return ((TableWrapData) layoutData).colspan;
	}

	@Override
	public void setHorizontalSpan(Object layoutData, int span) {
		((TableWrapData) layoutData).colspan = span;
	}

	private int convertHorizontalAlignment(int swtAlignment) {
		switch (swtAlignment) {
			case SWT.LEFT:
				return TableWrapData.LEFT;
			case SWT.CENTER:
				return TableWrapData.CENTER;
			case SWT.RIGHT:
				return TableWrapData.RIGHT;
			case SWT.FILL:
				return TableWrapData.FILL;
		}
		// Any constant other than LEFT, CENTER, RIGHT or FILL, such as SWT.TOP, ends up here.
		throw new IllegalArgumentException("Invalid SWT constant: " + swtAlignment);
	}

	private int convertVerticalAlignment(int swtAlignment) {
		switch (swtAlignment) {
			case SWT.TOP:
				return TableWrapData.TOP;
			case SWT.CENTER:
				// SWT.CENTER maps to MIDDLE, the vertical centring constant of TableWrapData.
				return TableWrapData.MIDDLE;
			case SWT.BOTTOM:
				return TableWrapData.BOTTOM;
			case SWT.FILL:
				return TableWrapData.FILL;
		}
		throw new IllegalArgumentException("Invalid SWT constant: " + swtAlignment);
	}

}
