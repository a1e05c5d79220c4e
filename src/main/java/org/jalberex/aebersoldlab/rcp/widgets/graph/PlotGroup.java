/*
 * Holds mutable lists of plotters and label generators, plus two layer ids built from the creation
 * time in milliseconds. The package-private id getters return the "graph." and "label." ids for
 * this group. The list getters hand out the live lists, so changes made by callers affect the
 * group. hasVisibleDataLabels looks at the standalone generators and at each plotter's own
 * generator.
 */
package org.jalberex.aebersoldlab.rcp.widgets.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a collection of plotters and the optional label generators that
 * are associated with raw data. These are rendered together.
 * 
 */
public class PlotGroup {
	private final String plotLayerId;
	private final String labelLayerId;
	private final List<IPlotter> plotters;
	private final List<IDataLabelGenerator> labelGenerators;

	public PlotGroup() {
		this.plotters = new ArrayList<IPlotter>();
		this.labelGenerators = new ArrayList<IDataLabelGenerator>();
		// Both ids share one timestamp, so a group's two ids carry the same suffix, and two groups
		// created in the same millisecond get equal ids.
		Object id = System.currentTimeMillis();
		this.plotLayerId = new StringBuilder("graph.").append(id).toString();
		this.labelLayerId = new StringBuilder("label.").append(id).toString();
	}

	public void addPlotter(IPlotter plotter) {
		this.plotters.add(plotter);
	}

	public List<IPlotter> getPlotters() {
		// Returns the internal list itself, not a copy.
		return this.plotters;
	}

	public void removePlotter(IPlotter plotter) {
		this.plotters.remove(plotter);
	}
	
	public void removeAllPlotters ( ) {
		this.plotters.clear();
	}

	public void addLabelGenerator(IDataLabelGenerator labelGenerator) {
		this.labelGenerators.add(labelGenerator);
	}

	public List<IDataLabelGenerator> getLabelGenerators() {
		return this.labelGenerators;
	}

	public void removeLabelGenerator(IDataLabelGenerator labelGenerator) {
		this.labelGenerators.remove(labelGenerator);
	}
	
	public void removeAllLabelGenerators ( ) {
		this.labelGenerators.clear();
	}
	
	public void reset ( ) {
		removeAllPlotters();
		removeAllLabelGenerators();
	}

	Object getPlotLayerId() {
		return this.plotLayerId;
	}

	Object getLabelLayerId() {
		return this.labelLayerId;
	}
	
	public boolean hasVisibleDataLabels ( ) {
		for (IDataLabelGenerator lg : labelGenerators) {
			if (lg.isVisible()) { return true; }
		}
		for (IPlotter p : plotters) {
			// A plotter whose generator is null is skipped; the standalone generators are checked
			// first.
			if (p.getDataLabelGenerator() != null && p.getDataLabelGenerator().isVisible()) { return true; }
		}
		return false;
	}
}
