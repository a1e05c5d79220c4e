/*
 * Receives zoom-in rectangles, zoom-out requests and clicks from GlassLayer, in parent-relative
 * coordinates.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

interface GlassLayerListener {
	public void zoomIn(Rectangle bounds);
	public void zoomOut();
	public void handleClick(Point p);
}
