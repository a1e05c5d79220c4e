/*
 * Turns a Field into Draw2d figures, placing them with a FieldPixelTranslator, and may supply its
 * own data label generator.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.numerics.Field;

/**
 * A function plotter.
 * 
 * 
 */
public interface IPlotter {
	public List<IFigure> plot(Field field, FieldPixelTranslator translator, Widget owner);
	
	public IDataLabelGenerator getDataLabelGenerator();
	public boolean isVisible();
}
