/*
 * Draws each data point as its own vertical line, running from the point's pixel down to the
 * bottom edge of the translator's pixel area. Points whose x lies outside the translator's data x
 * range are skipped. Subclasses pick a colour per point through getColor, and a null colour leaves
 * the figure's default foreground.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Range;

public abstract class AbstractBarPlotter extends AbstractPlotter {

  protected AbstractBarPlotter() {
    // no-op
  }

  protected AbstractBarPlotter(IDataLabelGenerator labelGenerator) {
    super(labelGenerator);
  }

  /**
   * Called once for every drawn point; returning null keeps the bar's default colour.
   */
  protected abstract Color getColor(DataPoint dp,
                                    Widget owner);

  protected List<IFigure> doPlot(List<DataPoint> dataPoints,
                                 FieldPixelTranslator translator,
                                 Range actualYRange,
                                 Widget owner)
  {
    final List<IFigure> bars = new ArrayList<IFigure>(dataPoints.size());

    final Range dataX = translator.getDataField().getX();
    // The pixel y of the area's bottom edge; for example, an area at y 10 with height 200 gives
    // 210.
    final int bottomY = translator.getPixelArea().y + translator.getPixelArea().height;
    for (DataPoint dp : dataPoints) {
      // Only x is tested, so a point whose y falls outside the data range is still drawn.
      if (!dataX.contains(dp.getX())) {
        continue;
      }
      final Point top = translator.pixel(dp);
      // Because top.y + height equals bottomY, the second point always lands on the bottom edge.
      final int height = bottomY - top.y;
      TranslatablePolyline bar = new TranslatablePolyline();
      Color color = getColor(dp, owner);
      if (color != null) {
        bar.setForegroundColor(color);
      }
      bar.addPoint(new Point(top.x, top.y));
      bar.addPoint(new Point(top.x, top.y + height));

      bars.add(bar);
    }
    return bars;
  }
}
