package org.jalberex.aebersoldlab.rcp.viewers;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Table viewer comparator that sorts by column. Column texts of the form "number,number" are compared numerically, first by
 * the first number and then by the second, rather than by a blanket "String.compareTo()" comparison.
 * 
 */
public class TableViewerComparator extends ViewerComparator {
	private int sortColumn;

	public TableViewerComparator() {
		this(0);
	}

	public TableViewerComparator(int initialSortColumn) {
		sortColumn = initialSortColumn;
	}

	public int getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(int sortColumn) {
		this.sortColumn = sortColumn;
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		// First, check by category
		int cat1 = category(e1);
		int cat2 = category(e2);
		if (cat1 != cat2) {
			return cat1 - cat2;
		}

		// Same category, so compare via column text
		TableViewer tv = (TableViewer) viewer;
		ITableLabelProvider lp = (ITableLabelProvider) tv.getLabelProvider();
		String name1 = lp.getColumnText(e1, sortColumn);
		String name2 = lp.getColumnText(e2, sortColumn);

		// If the labels are numbers, compare as such rather than by string. If either aren't numbers, revert to string sorting.
		try {
			Double name1First = new Double(name1.split(",")[0]);
			Double name1Second = new Double(name1.split(",")[1]);
			Double name2First = new Double(name2.split(",")[0]);
			Double name2Second = new Double(name2.split(",")[1]);

			if (Double.compare(name1First, name2First) == 0) {
				return Double.compare(name1Second, name2Second);
			} else {
				return Double.compare(name1First, name2First);
			}

		} catch (NumberFormatException | ArrayIndexOutOfBoundsException | NullPointerException e) {
			if (name1 == null) {
				name1 = "";
			}
			if (name2 == null) {
				name2 = "";
			}

			return getComparator().compare(name1, name2);
		}
	}
}
