/*
 * Drives AbstractPlotter.plot with an anonymous subclass. getDataPoints filters eleven points, at
 * x = 0 .. 10, through filterDataPoints. doPlot records each list it is handed instead of drawing
 * and returns no figures. The second recorded list is then checked against the second field.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.junit.Test;

/** A field that only overlaps the one plotted before still shows all its points. */
public class AbstractPlotterTest {

	@Test public void testShiftedFieldPlotsItsOwnPoints ( ) {
		final List<DataPoint> data = new ArrayList<DataPoint>();
		for (int x = 0; x <= 10; x++) {
			data.add(new DataPoint(x, 1));
		}
		final List<List<DataPoint>> plotted = new ArrayList<List<DataPoint>>();
		AbstractPlotter plotter = new AbstractPlotter() {
			protected List<DataPoint> getDataPoints(Field field, Range yRange) {
				return filterDataPoints(data, field, yRange);
			}
			protected List<IFigure> doPlot(List<DataPoint> points, FieldPixelTranslator translator,
					Range yRange, Widget owner) {
				plotted.add(points);
				return Collections.emptyList();
			}
		};

		// The first field covers x 0 .. 5. The second field, 3 .. 8, only partly overlaps it, so
		// its points must come from its own range and not from what the first plot kept.
		plotter.plot(new Field(0, 5, 0, 2), null, null);
		plotter.plot(new Field(3, 8, 0, 2), null, null);

		List<DataPoint> shifted = plotted.get(1);
		// one point each side of [3, 8]: 2 .. 9
		assertEquals(2, shifted.get(0).getX(), 0);
		assertEquals(9, shifted.get(shifted.size() - 1).getX(), 0);
	}
}
