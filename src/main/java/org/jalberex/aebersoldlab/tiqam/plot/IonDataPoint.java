/*
 * Wraps one measured data point and keeps a priority queue of candidate ion ranges, nearest m/z to
 * the point's x first. It pairs with IonRange, whose peak queue holds these points, so each side
 * refers to the other. When setSelected accepts a range, the point leaves every other queued
 * range's peak queue.
 */
package org.jalberex.aebersoldlab.tiqam.plot;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;

import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonSeries;
import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonType;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;

class IonDataPoint implements Comparator<IonRange> {
	final DataPoint dp;
	
	private final Queue<IonRange> ionRanges;
	private IonRange selectedRange;
	
	IonDataPoint(DataPoint dp) {
		this.dp = dp;
		// The point serves as its own comparator, so the order depends on dp's x value; 11 is only
		// the initial capacity.
		ionRanges = new PriorityQueue<IonRange>(11, this);
	}
	
	boolean hasIonRanges() {
		return !ionRanges.isEmpty();
	}

	void addIonRange(IonRange range) {
		ionRanges.add(range);
	}
	
	void removeIonRange(IonRange range) {
		ionRanges.remove(range);
	}

	IonRange getBestIonRange() {
		return ionRanges.peek();
	}

	boolean hasSelectedIonRange() {
		if (selectedRange != null) {
			return true;
		}
		return false;
	}
	
	IonRange getSelectedIonRange() {
		return selectedRange;
	}

	void setSelected(IonRange range) {
		// Only a range still queued here is accepted, and it leaves the queue before the loop, so
		// just the competing ranges drop this point.
		if (ionRanges.remove(range)) {
			selectedRange = range;
			for (IonRange ir: ionRanges) {
				ir.removePeak(this);
			}
		}
	}

	@Override
	public int compare(IonRange o1, IonRange o2) {
		Double d1 = Math.abs(o1.ion.getMz() - dp.getX());
		Double d2 = Math.abs(o2.ion.getMz() - dp.getX());
		
		int c = d1.compareTo(d2);
		if (c != 0) {
			return c;
		}
		
		//two ions at the same distance from the peak.  prefer y series ions over b
		
		PeptideFragmentIonType t1 = o1.ion.getIonType();
		PeptideFragmentIonType t2 = o2.ion.getIonType();
		
		// For example, two ions both 0.5 away from the point, one y and one b, put the y ion
		// first.
		if (t1.getIonSeries() != t2.getIonSeries()) {
			//note the reverse ordering!
			return t1.getIonSeries() == PeptideFragmentIonSeries.y ? -1 : 1;
		}
		
		if (t1.getChargeState() != t2.getChargeState()) {
			//lower charge states come first
			return new Integer(t1.getChargeState()).compareTo(t2.getChargeState());
		}
		
		Float f1 = o1.ion.getMz();
		Float f2 = o2.ion.getMz();
		return f1.compareTo(f2);
	}
	
	@Override
	public String toString() {
		return dp.toString();
	}
}
