/*
 * Plots a polyline through a fixed list of data points. Color and label generator go to
 * AbstractPolylinePlotter. This class only supplies the points, filtered by the base class for the
 * current field and y range.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.jalberex.aebersoldlab.rcp.widgets.ColorFactory;

/**
 * A simple polyline connecting a list of data points.
 * 
 * 
 */
public class SimplePolylinePlotter extends AbstractPolylinePlotter {
	private List<DataPoint> dataPoints;

	/**
	 * Uses the base class's no-argument constructor, so this class sets no color or label
	 * generator.
	 */
	public SimplePolylinePlotter(List<DataPoint> dataPoints) {
		this.dataPoints = dataPoints;
	}

	public SimplePolylinePlotter(List<DataPoint> dataPoints, ColorFactory color) {
		super(color);
		this.dataPoints = dataPoints;
	}
	
	public SimplePolylinePlotter(List<DataPoint> dataPoints, Color color) {
		super(color);
		this.dataPoints = dataPoints;
	}

	public SimplePolylinePlotter(List<DataPoint> dataPoints, ColorFactory color, IDataLabelGenerator labelGenerator) {
		super(color, labelGenerator);
		this.dataPoints = dataPoints;
	}
	
	public SimplePolylinePlotter(List<DataPoint> dataPoints, Color color, IDataLabelGenerator labelGenerator) {
		super(color, labelGenerator);
		this.dataPoints = dataPoints;
	}
	
	@Override protected List<DataPoint> getDataPoints(Field field, Range actualYRange) {
		// The list is held by reference, so the caller's later changes appear in the next plot.
		return this.filterDataPoints(this.dataPoints, field, actualYRange);
	}
}
