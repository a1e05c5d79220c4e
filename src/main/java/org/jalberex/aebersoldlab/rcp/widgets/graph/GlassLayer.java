/*
 * Turns mouse gestures over a transparent Draw2d layer into zoom and click requests for registered
 * listeners: a left-button drag asks to zoom into a rectangle, a short left press-release is a
 * click, and a right-button release asks to zoom out. A press records an anchor, drags resize a
 * dashed rubberband figure from it, and release or exit compares the end point with the anchor to
 * pick between drag and click. Points and rectangles are shifted into the parent's client
 * coordinates before listeners see them. The anchor links press, drag and release, so these
 * handlers rely on being called in that order.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.TreeSearch;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

class GlassLayer extends Layer {
	/**
	 * Minimum distance in pixels between anchor and end point for a gesture to count as a drag;
	 * anything shorter counts as a click.
	 */
	private static final double MIN_CLICK_DRAG_SIZE = 10.0;
	
	/**
	 * Dashed, unfilled outline that is a child of this layer, shown only while a left-button drag
	 * is in progress.
	 */
	private final RectangleFigure rubberband;
	/**
	 * Press position of the current left-button gesture, or null when none is active; cleared
	 * after every unconsumed release and every exit.
	 */
	private Point anchor;
	private List<GlassLayerListener> listeners;
	
	public GlassLayer(Color rubberbandColor) {
		this.listeners = new ArrayList<GlassLayerListener>();
		this.rubberband = new RectangleFigure();
		rubberband.setForegroundColor(rubberbandColor);
		rubberband.setFill(false);
		rubberband.setLineStyle(SWT.LINE_DASH);
		rubberband.setVisible(false);
		add(rubberband);
	}
	
	public GlassLayer(Color rubberbandColor, GlassLayerListener listener) {
		this(rubberbandColor);
		addListener(listener);
	}

	public void addListener(GlassLayerListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(GlassLayerListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Forcing true makes the layer a mouse target even though no mouse listener is registered on
	 * it.
	 */
	@Override protected boolean isMouseEventTarget() {
		return true;
	}

	@Override public boolean containsPoint(int x, int y) {
		return getBounds().contains(x, y);
	}

	@Override public IFigure findFigureAt(int x, int y, TreeSearch search) {
		// The layer answers for every point in its bounds while enabled, so neither the rubberband
		// child nor anything beneath it becomes the hit target; when disabled it returns null and
		// takes no events.
		return (isEnabled() && containsPoint(x, y)) ? this : null;
	}
	
	public void handleMousePressed(MouseEvent event) {
		// left button starts a rubberband selection
		if (1 == event.button) {
			anchor = point(event);
		}
	}
	
	public void handleMouseDragged(MouseEvent event) {
		// A drag with no left-button press before it leaves the anchor null, so no rubberband is
		// drawn.
		if (anchor != null) {
			updateRubberband(point(event));
		}
	}
	
	protected void updateRubberband(Point p) {
		// Rectangle(Point, Point) spans both corners in either order, so dragging up or to the
		// left also works.
		rubberband.setBounds(new Rectangle(anchor, p));
		if (!rubberband.isVisible()) {
			rubberband.setVisible(true);
		}
	}
	
	protected void clearRubberband() {
		if (rubberband.isVisible()) {
			rubberband.setVisible(false);
		}
	}
	
	public void handleMouseReleased(MouseEvent event) {
		if (event.isConsumed()) { return; }
		
		clearRubberband();
		
		// left button zooms in or clicks, right button zooms out
		if (1 == event.button) {
			Point p = point(event);
			// The anchor can be null here when the press was not seen by this layer, and then the
			// release is treated as a click.
			if (anchor != null && isDrag(p)) {
				fireZoomIn(new Rectangle(anchor, p));
			} else {
				fireClick(p);
			}
		} else if (3 == event.button) {
			fireZoomOut();
		}
		anchor = null;
	}
	
	/**
	 * Leaving the layer ends the gesture: a long enough drag still zooms in to the exit point, and
	 * a short one is dropped without firing a click.
	 */
	public void handleMouseExited(MouseEvent event) {
		clearRubberband();
		if (anchor != null) {
			Point p = point(event);
			if (isDrag(p)) {
				fireZoomIn(new Rectangle(anchor, p));
			}
		}
		anchor = null;
	}
	
	/**
	 * Uses straight-line distance and needs a non-null anchor: from (0,0), an end at (6,8) is
	 * exactly 10 and counts as a drag, while (6,7) is about 9.2 and counts as a click.
	 */
	protected boolean isDrag(Point p) {
		int deltaX = Math.abs(anchor.x - p.x);
		int deltaY = Math.abs(anchor.y - p.y);
		
		double diff = Math.sqrt(Math.pow(deltaX,2) + Math.pow(deltaY,2));
		if (diff >= MIN_CLICK_DRAG_SIZE) {
			return true;
		} else {
			return false;
		}
	}
	
	protected void fireZoomIn(Rectangle bounds) {
		// Shifts the rectangle in place, so listeners receive parent-relative coordinates.
		makeRelative(bounds);
		for (GlassLayerListener listener : listeners) {
			listener.zoomIn(bounds);
		}
	}

	protected void fireZoomOut( ) {
		for (GlassLayerListener listener : listeners) {
			listener.zoomOut();
		}
	}
	
	protected void fireClick(Point p) {
		makeRelative(p);
		for (GlassLayerListener listener : listeners) {
			listener.handleClick(p);
		}
	}
	
	/**
	 * Subtracts the parent's bounds origin plus its left and top insets, in place: with the parent
	 * at (20,30) and insets left 5, top 2, a mouse point (100,100) becomes (75,68). Requires the
	 * layer to have a parent.
	 */
	protected void makeRelative(Translatable t) {
		Rectangle parentBounds = getParent().getBounds();
		Insets parentInsets = getParent().getInsets();
		t.performTranslate(-(parentBounds.x + parentInsets.left), -(parentBounds.y + parentInsets.top));
	}
	
	protected Point point(MouseEvent e) {
		return new Point(e.x, e.y);
	}
}
