package org.jalberex.aebersoldlab.rcp.widgets.graph;

import org.eclipse.draw2d.IFigure;

/**
 * An interface for a Draw2d IFigure that is also a graph.  Any well formed graph should
 * be able to render itself in any given size.
 * 
 * In general, client code should use the setSize(dx,dy) method to specify the size of this
 * graph.  Implementing classes should never override the setBounds method, as this will likely
 * cause unexpected results.
 *
 */
public interface IGraph extends IFigure {
	public void redraw();
}
