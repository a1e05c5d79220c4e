/*
 * Plots bars for a fixed list of data points, coloring them with a fixed Color or with one made
 * lazily by a ColorFactory. The base class calls getColor for each point and getDataPoints for
 * each plot, and the points pass through its filterDataPoints for the current field and y range.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.jalberex.aebersoldlab.rcp.widgets.ColorFactory;

/**
 * A simple bar plotter that plots a list of DataPoints.
 * 
 * 
 */
public class SimpleBarPlotter extends AbstractBarPlotter {
	private ColorFactory colorFactory;
	/**
	 * transient keeps the cached color out of Java serialization.
	 */
	private transient Color color;
	private List<DataPoint> dataPoints;
	
	public SimpleBarPlotter(List<DataPoint> dataPoints) {
		this.dataPoints = dataPoints;
	}
	
	public SimpleBarPlotter(List<DataPoint> dataPoints, ColorFactory color) {
		this.colorFactory = color;
		this.dataPoints = dataPoints;		
	}
	
	public SimpleBarPlotter(List<DataPoint> dataPoints, Color color) {
		this.color = color;
		this.dataPoints = dataPoints;
	}
	
	public SimpleBarPlotter(List<DataPoint> dataPoints, ColorFactory color, IDataLabelGenerator labelGenerator) {
		super(labelGenerator);
		this.colorFactory = color;
		this.dataPoints = dataPoints;		
	}
	
	public SimpleBarPlotter(List<DataPoint> dataPoints, Color color, IDataLabelGenerator labelGenerator) {
		super(labelGenerator);
		this.color = color;
		this.dataPoints = dataPoints;
	}


	@Override protected Color getColor(final DataPoint dp, final Widget owner) {
		// The color is made once, with the owner of the first request; later calls reuse it for
		// every point and owner. With neither a color nor a factory this returns null.
		if (this.color == null && this.colorFactory != null) {
			this.color = this.colorFactory.createColor(owner);	
		}
		return this.color;
	}



	@Override protected List<DataPoint> getDataPoints(Field field, Range actualYRange) {
		// The constructor stores the list by reference, so changes the caller makes show up on the
		// next plot, filtered afresh.
		return this.filterDataPoints(this.dataPoints, field, actualYRange);
	}
}
