/*
 * Produces a label, two colors and line-style flags for each data point to annotate within a
 * Field, for a given owning widget. The flags other than DEFAULT are distinct single bits, so they
 * combine with bitwise OR in lineStyle and are tested with hasLineStyle.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;

public interface IDataLabelGenerator {
	/**
	 * DEFAULT is zero, so hasLineStyle(DEFAULT) is always false.
	 */
	public static final int DEFAULT = 0x0;
	public static final int SOLID = 0x2;
	public static final int DASH = 0x4; 
	public static final int DOT = 0x8;
	public static final int DASH_DOT = 0x10;
	public static final int CLOSED_ARROWHEAD = 0x20;
	public static final int OPEN_ARROWHEAD = 0x40;
	public static final int SOLID_DECORATION = 0x80;
	public static final int OUTLINE_DECORATION = 0x100;
	public static final int FILL_DECORATION = 0x200;

	public static class DataLabelInfo {
		public String label;
		public Color labelColor;
		public Color decorationColor;
		public int lineStyle;
		
		public DataLabelInfo() {
			
		}

		public DataLabelInfo(final String label, final Color labelColor, final Color decorationColor,
				final int lineStyle) {
			this.label = label;
			this.labelColor = labelColor;
			this.decorationColor = decorationColor;
			this.lineStyle = lineStyle;
		}
		
		/**
		 * True when any bit of style is set in lineStyle: with lineStyle DASH | CLOSED_ARROWHEAD
		 * (0x24), hasLineStyle(DASH) is true and hasLineStyle(DOT) is false.
		 */
		public boolean hasLineStyle(final int style) {
			if ((lineStyle & style) != 0) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public Map<DataPoint, DataLabelInfo> generateLabels(Field field, Widget owner);
	public boolean isVisible();
}
