/*
 * Converts between data coordinates and pixel coordinates by pairing two RangePixelTranslators,
 * one for x and one for y. The y translator is constructed with the true flag and the x translator
 * is not. The data field and the pixel area are stored as the translators' ranges and are rebuilt
 * into a Field or Rectangle on each get. pixel and dataPoint map single points in either
 * direction. subField and subArea convert whole rectangles, handling the y edges and reversed
 * corners as shown in their code.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;

public class FieldPixelTranslator {

  private RangePixelTranslator x;
  private RangePixelTranslator y;
  
  public FieldPixelTranslator() {
    x = new RangePixelTranslator();
    // The y translator is the only one given the true flag, so the two axes are not set up
    // identically.
    y = new RangePixelTranslator(true);
  }
  
  public FieldPixelTranslator(Field dataField,
                              Point pixels)
  {
    this(dataField, new Rectangle(0, 0, pixels.x, pixels.y));
  }
  
  public FieldPixelTranslator(Field dataField,
                              Rectangle pixelArea)
  {
    // Creates both translators first, because the setters below write into their ranges.
    this();
    this.setDataField(dataField);
    this.setPixelArea(pixelArea);
  }

  public Field getDataField() {
    // Built fresh on each call from the x and y translators' data ranges.
    return new Field(x.getDataRange(), y.getDataRange());
  }

  public void setDataField(Field dataField) {
    x.setDataRange(dataField.getX());
    y.setDataRange(dataField.getY());
  }

  public Rectangle getPixelArea() {
    return new Rectangle(x.getPixelRange().getFirst(), y.getPixelRange().getFirst(), x.getPixelRange().getSpan(), y.getPixelRange().getSpan());
  }

  public void setPixelArea(Rectangle pixelArea) {
    // A rectangle at (10, 20) of size 300 by 200 sets the x pixel range to 10..310 and the y pixel
    // range to 20..220.
    x.getPixelRange().setFirst( pixelArea.x );
    y.getPixelRange().setFirst( pixelArea.y );
    x.getPixelRange().setLast( pixelArea.x + pixelArea.width );
    y.getPixelRange().setLast( pixelArea.y + pixelArea.height);
  }

  public double getXDataPointsPerPixel() {
    return x.getDataPointsPerPixel();
  }

  public double getYDataPointsPerPixel() {
    return y.getDataPointsPerPixel();
  }

  public double getXPixelsPerDataPoint() {
    return x.getPixelsPerDataPoint();
  }

  public double getYPixelsPerDataPoint() {
    return y.getPixelsPerDataPoint();
  }

  public int pixelX(double dataX) {
    return x.pixel(dataX);
  }

  public int pixelY(double dataY) {
    return y.pixel(dataY);
  }

  public Point pixel(DataPoint dp) {
    return pixel(dp.getX(), dp.getY());
  }

  public Point pixel(double dpX,
                     double dpY)
  {
    // Each axis is mapped independently through its own translator.
    return new Point(pixelX(dpX), pixelY(dpY));
  }

  public double dataPointX(int x) {
    return this.x.data(x);
  }

  public double dataPointY(int y) {
    return this.y.data(y);
  }

  public DataPoint dataPoint(Point p) {
    return dataPoint(p.x, p.y);
  }

  public DataPoint dataPoint(int x, int y) {
    return new DataPoint(dataPointX(x), dataPointY(y));
  }

  public Field subField(Rectangle subArea) {
    // Turns the rectangle into its edge coordinates: x to x+width, and y to y+height.
    return subField(subArea.x,
                    subArea.x+subArea.width,
                    subArea.y,
                    subArea.y+subArea.height);
  }

  public Field subField(int x1,
                        int x2,
                        int y1,
                        int y2)
  {
    // The data y of the bottom pixel edge y2 becomes the field's first y value, and that of the
    // top edge y1 becomes its last.
    return new Field(dataPointX(x1), dataPointX(x2), dataPointY(y2), dataPointY(y1));
  }

  public Rectangle subArea(Field subField) {
    return subArea(subField.getX().getFirst(),
                   subField.getX().getLast(),
                   subField.getY().getFirst(),
                   subField.getY().getLast());
  }

  public Rectangle subArea(double x1,
                           double x2,
                           double y1,
                           double y2)
  {
    final int px1 = pixelX(x1);
    final int px2 = pixelX(x2);
    final int py1 = pixelY(y1);
    final int py2 = pixelY(y2);

    // Taking the min and max makes the result valid for reversed input: with px1 = 120 and px2 =
    // 40, x is 40 and width is 80.
    final int x = Math.min(px1, px2);
    final int width = Math.max(px1, px2) - x;
    final int y = Math.min(py1, py2);
    final int height = Math.max(py1, py2) - y;

    return new Rectangle(x, y, width, height);
  }
}
