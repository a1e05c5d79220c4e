/*
 * Holds the colours and line style applied to data labels, and pairs those settings with the label
 * text that subclasses generate. Each colour can be set directly or supplied by a ColorFactory. A
 * factory is asked only on the first get that needs a colour, and its result is then cached. The
 * decoration colour falls back to the label colour when neither a decoration colour nor a
 * decoration factory is set. generateLabels(Field, Widget) calls the abstract
 * generateLabels(Field) and wraps every returned string in a DataLabelInfo.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;
import org.jalberex.aebersoldlab.rcp.widgets.ColorFactory;

public abstract class AbstractDataLabelGenerator implements IDataLabelGenerator {

  private ColorFactory labelColorFactory;
  /**
   * Cache for the factory's result, or a colour given directly; null means it is still to be
   * created.
   */
  private Color labelColor;
  private ColorFactory decorationColorFactory;
  private Color decorationColor;
  private int lineStyle = CLOSED_ARROWHEAD;
  private boolean visible = true;
  
  protected AbstractDataLabelGenerator() {
    // The default label colour comes from a factory for SWT's black system colour.
    this(new ColorFactory(SWT.COLOR_BLACK));
    setLineStyle(CLOSED_ARROWHEAD);
  }

  protected AbstractDataLabelGenerator(ColorFactory labelColor) {
    this.labelColorFactory = labelColor;
    setLineStyle(CLOSED_ARROWHEAD);
  }

  /**
   * Sets no label factory, so getLabelColor depends on this colour being non-null.
   */
  protected AbstractDataLabelGenerator(Color color) {
    this.labelColor = color;
    setLineStyle(CLOSED_ARROWHEAD);
  }

  protected AbstractDataLabelGenerator(ColorFactory labelColor,
                                       ColorFactory decorationColor)
  {
    this.labelColorFactory = labelColor;
    this.decorationColorFactory = decorationColor;
    setLineStyle(CLOSED_ARROWHEAD);
  }

  protected AbstractDataLabelGenerator(Color labelColor,
                                       Color decorationColor)
  {
    this.labelColor = labelColor;
    this.decorationColor = decorationColor;
    setLineStyle(CLOSED_ARROWHEAD);
  }

  public Color getLabelColor(Widget owner) {
    if (labelColor == null) {
      // Created once from the first caller's widget; later calls return the cached colour whatever
      // owner they pass.
      labelColor = labelColorFactory.createColor(owner);
    }
    return labelColor;
  }

  public void setLabelColor(ColorFactory colorFactory) {
    this.labelColorFactory = colorFactory;
    // Clears the cached colour, so the next get builds one from the new factory.
    this.labelColor = null;
  }

  public void setLabelColor(Color color) {
    // Keeps the current factory, so passing null makes the next get create a colour from that
    // factory again.
    this.labelColor = color;
  }

  public Color getDecorationColor(Widget owner) {
    if (decorationColor == null && decorationColorFactory != null) {
      decorationColor = decorationColorFactory.createColor(owner);
    }
    // With no decoration colour and no decoration factory, this returns the label colour, so
    // decorations match the text.
    return decorationColor == null ? getLabelColor(owner) : decorationColor;
  }

  public void setDecorationColor(ColorFactory decorationColorFactory) {
    this.decorationColorFactory = decorationColorFactory;
    // Clears the cache so the new factory is used on the next get.
    this.decorationColor = null;
  }

  public void setDecorationColor(Color decorationColor) {
    this.decorationColor = decorationColor;
  }

  public int getLineStyle() {
    return lineStyle;
  }

  public void setLineStyle(int style) {
    this.lineStyle = style;
  }
  
  public boolean isVisible() {
    return visible;
  }
  
  public void setVisible(boolean visible) {
    this.visible = visible;
  }
  
  public Map<DataPoint, DataLabelInfo> generateLabels(Field dataField,
                                                      Widget owner)
  {
    // Subclasses supply the point-to-text map; this overload then adds the colours and line style
    // to each entry.
    Map<DataPoint, String> labels = generateLabels(dataField);

    Map<DataPoint, DataLabelInfo> infos = new HashMap<DataPoint, DataLabelInfo>(labels.size());
    // Every entry gets the same label colour, decoration colour and line style, because these are
    // read from the generator rather than chosen per point.
    for (DataPoint dp : labels.keySet()) {
      infos.put(dp,
                new DataLabelInfo(labels.get(dp),
                                  this.getLabelColor(owner),
                                  this.getDecorationColor(owner),
                                  this.getLineStyle()));
    }

    return infos;
  }

  /**
   * Maps each data point to the text of its label; an empty map yields no labels.
   */
  protected abstract Map<DataPoint, String> generateLabels(Field dataField);
}
