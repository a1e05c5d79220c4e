package org.jalberex.aebersoldlab.rcp.widgets.graph;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;
import org.jalberex.aebersoldlab.core.numerics.Range;

public abstract class AbstractPlotter implements IPlotter {

  private IDataLabelGenerator labelGenerator;

  private boolean visible = true;

  private boolean cachePoints = true;
  private transient Field widestField;
  private transient List<DataPoint> cachedPoints;
  private transient Range cachedYRange;

  protected AbstractPlotter() {
    // no-op
  }

  protected AbstractPlotter(IDataLabelGenerator labelGenerator) {
    this.labelGenerator = labelGenerator;
  }

  public IDataLabelGenerator getDataLabelGenerator() {
    return labelGenerator;
  }

  public void setLabelGenerator(IDataLabelGenerator labelGenerator) {
    this.labelGenerator = labelGenerator;
  }

  public boolean isVisible() {
    return this.visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
  
  protected boolean isCachePoints() {
    return cachePoints;
  }
  
  protected void setCachePoints(boolean cachePoints) {
    this.cachePoints = cachePoints;
  }
  
  public List<IFigure> plot(Field dataField,
                            FieldPixelTranslator translator,
                            Widget owner)
  {
    // If the field we're asked to plot is not contained in the widest field
    // we've seen, clear and recache.
    if (widestField == null || !widestField.contains(dataField)) {
      widestField = dataField;
      cachedPoints = null;
    }

    final List<DataPoint> dataPoints;
    final Range actualYRange;
    
    if (cachedPoints == null) {
      actualYRange = new Range(0.0);
      dataPoints = getDataPoints(dataField, actualYRange);
      if (cachePoints) {
        cachedPoints = dataPoints;
        cachedYRange = actualYRange;
      }
    } else if (widestField.equals(dataField)) {
      dataPoints = cachedPoints;
      actualYRange = cachedYRange;
    } else {
      actualYRange = new Range(0.0);
      dataPoints = filterDataPoints(cachedPoints, dataField, actualYRange);
    }

    return doPlot(dataPoints, translator, actualYRange, owner);
  }

  protected List<DataPoint> filterDataPoints(List<DataPoint> src,
                                             Field field,
                                             Range actualYRange)
  {
    final Range xRange = field.getX();
    if (src.isEmpty()) {
      return src;
    }
    if (xRange.contains(src.get(0).getX()) &&
        xRange.contains(src.get(src.size() - 1).getX()))
    {
      return src;
    }
    
    final List<DataPoint> points = new ArrayList<DataPoint>(src.size());

    DataPoint prev = null;
    boolean foundFirst = false;
    for (DataPoint dp : src) {
      final boolean inRange = xRange.contains(dp.getX());
      if (inRange) {
        if (!foundFirst && prev != null) {
          // Always include one value outside the left hand side of the range to avoid clipping.
          points.add(prev);
        }
        foundFirst = true;
      } else if (!foundFirst) {
        // If we're out of range and haven't found the first X value inside range, keep updating
        // prev so we know what the "next prev" was once we find the first value in range.
        prev = dp;
        continue;
      }
      points.add(dp);
      if (actualYRange != null && dp.getY() > 0) {
        actualYRange.expand(dp.getY(), field.getY().getFirst());
      }
      if (!inRange) { // dp was the first past the range, we're out of range all the rest of the way.
        break;
      }
    }
    
    return points;
  }

  protected abstract List<DataPoint> getDataPoints(Field dataField,
                                                   Range actualYRange);

  protected abstract List<IFigure> doPlot(List<DataPoint> dataPoints,
                                          FieldPixelTranslator translator,
                                          Range actualYRange,
                                          Widget owner);
}
