/*
 * Draws every given data point as one connected polyline, in list order and in a single colour.
 * The colour is either given directly or created lazily from a ColorFactory and then cached in a
 * transient field. If neither is set, getColor returns null and the line keeps its default
 * foreground. doPlot does no range filtering of its own; it draws exactly the points that
 * AbstractPlotter.plot hands it.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.jalberex.aebersoldlab.rcp.widgets.ColorFactory;

public abstract class AbstractPolylinePlotter extends AbstractPlotter {

  private ColorFactory colorFactory;
  /**
   * Cache for the factory's colour; transient, so it is not kept when the plotter is serialised.
   */
  private transient Color color;

  protected AbstractPolylinePlotter() {
    // no-op
  }

  protected AbstractPolylinePlotter(ColorFactory color) {
    this.colorFactory = color;
  }

  protected AbstractPolylinePlotter(Color color) {
    this.color = color;
  }

  protected AbstractPolylinePlotter(ColorFactory color, IDataLabelGenerator labelGenerator) {
    super(labelGenerator);
    this.colorFactory = color;
  }

  protected AbstractPolylinePlotter(Color color, IDataLabelGenerator labelGenerator) {
    super(labelGenerator);
    this.color = color;
  }

  public void setColor(Color color) {
    this.color = color;
    // A null colour swaps in a default ColorFactory, so getColor creates a colour rather than
    // returning null; a non-null colour drops the factory.
    this.colorFactory = color == null ? new ColorFactory() : null;
  }

  public void setColor(ColorFactory colorFactory) {
    this.color = null;
    // A null factory is also replaced by the default ColorFactory, so a colour can always be
    // created after this call.
    this.colorFactory = colorFactory == null ? new ColorFactory() : colorFactory;
  }

  public Color getColor(Widget owner) {
    if (color == null && colorFactory != null) {
      // Made once from the first owner and reused after that; a later setColor call clears it.
      color = colorFactory.createColor(owner);
    }
    return color; 
  }

  protected List<IFigure> doPlot(List<DataPoint> dataPoints,
                                 FieldPixelTranslator translator,
                                 Range actualYRange,
                                 Widget owner)
  {
    final TranslatablePolyline graph = new TranslatablePolyline();
    Color color = getColor(owner);
    if (color != null) {
      graph.setForegroundColor(color);
    }
    
    // Points are joined in the order given, so the list must already be sorted by x for the line
    // to read left to right.
    for (DataPoint dp : dataPoints) {
      graph.addPoint(translator.pixel(dp));
    }
    // A single figure covers the whole series, returned in an immutable one-element list.
    return Collections.singletonList(graph);
  }
}
