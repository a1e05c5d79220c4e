package org.jalberex.aebersoldlab.proteinDigestor.views.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A TableLayout that sizes the table's columns from their column data again
 * whenever the table is resized or autoSizeColumns() is called (e.g. after
 * columns were added), not only at the first layout.
 */
public class AutoResizeTableLayout extends TableLayout {

	private final Table table;
	private final List<ColumnLayoutData> columnData = new ArrayList<ColumnLayoutData>();

	public AutoResizeTableLayout(Table table) {
		this.table = table;
		table.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				autoSizeColumns();
			}
		});
	}

	public void addColumnData(ColumnLayoutData data) {
		columnData.add(data);
		super.addColumnData(data);
	}

	/**
	 * Gives pixel columns their width and shares the rest of the client area
	 * among the weighted columns.
	 */
	public void autoSizeColumns() {
		TableColumn[] columns = table.getColumns();
		int n = Math.min(columns.length, columnData.size());
		int free = table.getClientArea().width;
		int totalWeight = 0;
		for (int i = 0; i < n; i++) {
			ColumnLayoutData data = columnData.get(i);
			if (data instanceof ColumnPixelData) {
				free -= ((ColumnPixelData) data).width;
			} else if (data instanceof ColumnWeightData) {
				free -= ((ColumnWeightData) data).minimumWidth;
				totalWeight += ((ColumnWeightData) data).weight;
			}
		}
		free = Math.max(free, 0);
		for (int i = 0; i < n; i++) {
			ColumnLayoutData data = columnData.get(i);
			if (data instanceof ColumnPixelData) {
				columns[i].setWidth(((ColumnPixelData) data).width);
			} else if (data instanceof ColumnWeightData) {
				ColumnWeightData w = (ColumnWeightData) data;
				int extra = totalWeight == 0 ? 0 : free * w.weight / totalWeight;
				columns[i].setWidth(w.minimumWidth + extra);
			}
		}
	}
}
