package org.jalberex.aebersoldlab.rcp.widgets.graph;

import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.PointList;

/**
 * A Polyline with a primTranslate(int, int) method to facilitate efficient translation.
 * 
 * 
 */
public class TranslatablePolyline extends Polyline {
	@Override public void primTranslate(int x, int y) {
		PointList points = getPoints();
		points.translate(x, y);
		super.bounds = null;
		this.firePropertyChange("points", null, points);
	}
}
