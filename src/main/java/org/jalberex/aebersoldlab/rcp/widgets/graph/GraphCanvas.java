/*
 * Paints an IGraph figure on an SWT canvas through a Draw2d LightweightSystem that is rebuilt on
 * every paint. Each paint disposes the previous system; if a graph is set, it attaches a new
 * system to this canvas, sizes the graph to the canvas, and then validates and paints it, and
 * otherwise it fills the client area with the background color. The inner subclass keeps its event
 * handler so it can detach the listeners it put on the canvas.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * An SWT Canvas that renders a graph implementing the IGraph interface.
 * 
 * The painting is performed by the Draw2d LightweightSystem.
 * 
 */
public class GraphCanvas extends Canvas {
	/**
	 * Mutant subclass of LightweightSystem that adds and removes listeners for
	 * Focus, Mouse, MouseMove, MouseTrack, and KeyListeners.
	 * 
	 */
	private class MyLightweightSystem extends LightweightSystem {
		/**
		 * Kept so that dispose removes the same handler instance that addListeners registered.
		 */
		private EventHandler handler;

		/**
		 * Inside this inner class the add calls resolve to the enclosing canvas, so the handler
		 * listens on this canvas.
		 */
		@Override protected void addListeners() {
			handler = createEventHandler();
			addFocusListener(handler);
			addMouseListener(handler);
			addMouseMoveListener(handler);
			addMouseTrackListener(handler);
			addKeyListener(handler);
		}
		
		void dispose ( ) {
			removeFocusListener(handler);
			removeMouseListener(handler);
			removeMouseMoveListener(handler);
			removeMouseTrackListener(handler);
			removeKeyListener(handler);
			handler = null;
			// Also disposes the update manager of the discarded system.
			getUpdateManager().dispose();
		}
	};

	private MyLightweightSystem lws;
	private IGraph graph;
	
	public GraphCanvas(Composite parent) {
		this(parent, null);
	}
	
	public GraphCanvas(Composite parent, IGraph graph) {
		// With NO_BACKGROUND the canvas is not cleared before painting, so paintGraph must cover
		// every pixel, which is why the no-graph branch fills the client area.
		super(parent, SWT.NO_BACKGROUND);
		this.graph = graph;
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paintGraph(new Rectangle(e.x, e.y, e.width, e.height), e.gc);
			}
		});
	}
	
	public void setGraph(IGraph graph) {
		this.graph = graph;
		// A hidden canvas is not redrawn now; it shows the new graph on its next paint event.
		if (isVisible()) {
			redraw();
		}
	}
	
	public IGraph getGraph ( ) {
		return graph;
	}

	@Override public void dispose ( ) {
		// remove the listeners while the widget is still alive
		if (lws != null) { lws.dispose(); }
		super.dispose();
	}
	
	protected void paintGraph(Rectangle bounds, GC gc) {	
		// Disposing the old system before making a new one keeps handlers from piling up on the
		// canvas across paints.
		if (lws != null) { lws.dispose(); }
	
		if (graph != null) {
			lws = new MyLightweightSystem();
			lws.setControl(this);
			lws.setContents(graph);
			Point size = getSize();
			// The graph always takes the full canvas size, whatever damaged region was passed in.
			graph.setSize(size.x, size.y);
			graph.validate();
			graph.redraw();	
			lws.paint(gc);
		} else {
			// Set to null so a later paint or dispose does not dispose the same system twice.
			lws = null;
			gc.setBackground(getBackground());
			gc.fillRectangle(getClientArea());
		}
	}
}
