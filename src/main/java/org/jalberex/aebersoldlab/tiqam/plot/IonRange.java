/*
 * Models one expected fragment ion, with a window built from its m/z and a tolerance of 3, plus a
 * display color. It queues candidate peaks by distance to that m/z. selectPeak takes the head peak
 * when this range is also that peak's best range, or when forced. It marks the peak as selected
 * and removes this range from the peaks left behind. hasPeaks drops peaks that another range has
 * already claimed. The orphan methods then find or remove peaks that no range still lists as a
 * candidate.
 */
package org.jalberex.aebersoldlab.tiqam.plot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.eclipse.swt.graphics.Color;
import org.jalberex.aebersoldlab.core.chem.PeptideFragment;
import org.jalberex.aebersoldlab.core.collections.DelayedInitializationQueue;
import org.jalberex.aebersoldlab.core.numerics.Range;

class IonRange implements Comparable<IonRange>, Comparator<IonDataPoint> {
	private static final double MZ_TOLERANCE = 3D;
	final PeptideFragment ion;
	final Range range;
	final Color color;
	private final Queue<IonDataPoint> peaks;
	private IonDataPoint selectedPeak;
	
	IonRange(PeptideFragment ion, Color color)
	{
		this.ion = ion;
		range = Range.delta(ion.getMz(), MZ_TOLERANCE);
		this.color = color;
		// The queue orders peaks with this range's compare method.
		peaks = DelayedInitializationQueue.priorityQueueInstance(this);
	}
	
	void addPeak(IonDataPoint dp) {
		peaks.add(dp);
	}
	
	void removePeak(IonDataPoint peak) {
		peaks.remove(peak);
	}
	
	boolean hasPeaks() {
		if (peaks.isEmpty()) {
			return false;
		}
		Iterator<IonDataPoint> itr = peaks.iterator();
		while(itr.hasNext()) {
			IonDataPoint peak = itr.next();
			// A peak with a selected range is claimed already, so it is removed and the scan goes
			// on to the next one.
			if (peak.hasSelectedIonRange()) {
				//stale
				itr.remove();
			} else {
				return true;
			}
		}
		return false;
	}
	
	boolean isPeakSelected() {
		if (selectedPeak != null) {
			return true;
		}
		return false;
	}
	
	IonDataPoint selectPeak(boolean force) {
		if (hasPeaks()) {
			// Without force, a peak whose own best range is a different ion is left alone, so a
			// contested peak goes to its closest ion.
			if (force || peaks.peek().getBestIonRange() == this) {
				selectedPeak = peaks.poll();
				selectedPeak.setSelected(this); //also drops the peak from the competing ion ranges
				for (IonDataPoint pt: peaks) {
					pt.removeIonRange(this);
				}
			}
		}
		// If no peak was chosen, this returns the earlier selection, which is null if there was
		// none.
		return selectedPeak;
	}

	IonDataPoint getSelectedPeak() {
		return selectedPeak;
	}
	
	boolean hasOrphanedPeaks() {
		if (!isPeakSelected()) {
			return false;
		}
		for (IonDataPoint peak: peaks) {
			if (!peak.hasSelectedIonRange() && !peak.hasIonRanges()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes all peaks from this ion range that no longer belong to any ion range.
	 * 
	 * @return a list of all removed orphans
	 */
	Collection<IonDataPoint> removeOrphanedPeaks() {
		if (!isPeakSelected()) {
			return Collections.emptyList();
		}
		List<IonDataPoint> orphaned = new ArrayList<IonDataPoint>(peaks.size());
		Iterator<IonDataPoint> itr = peaks.iterator();
		while (itr.hasNext()) {
			IonDataPoint peak = itr.next();
			// Any peak with an empty range queue is taken, and these are returned for the caller
			// to handle.
			if (!peak.hasIonRanges()) {
				orphaned.add(peak);
				itr.remove();
			}
		}
		return orphaned;
	}
	
	@Override
	public int compareTo(IonRange other) {
		return this.range.compareTo(other.range);
	}

	@Override
	public int compare(IonDataPoint peak1, IonDataPoint peak2) {
		Double d1 = Math.abs(ion.getMz() - peak1.dp.getX());
		Double d2 = Math.abs(ion.getMz() - peak2.dp.getX());
		
		int c = d1.compareTo(d2);
		if (c != 0) {
			return c;
		}

		//if colliding then prefer more intense peaks:
		d1 = peak1.dp.getY();
		d2 = peak2.dp.getY();
				
		c = d2.compareTo(d1); //note the reverse order!
		if (c != 0) {
			return c;
		}
		
		d1 = peak1.dp.getX();
		d2 = peak2.dp.getX();
		
		// A final tie on x and y too gives 0, so the two peaks rank as equal.
		return d1.compareTo(d2);
	}
}
