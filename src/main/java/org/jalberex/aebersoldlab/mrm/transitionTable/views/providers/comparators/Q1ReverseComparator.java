package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

/** Orders rows by Q1 in reverse. */
public class Q1ReverseComparator extends Q1Comparator {

	public Q1ReverseComparator() {
		setReversed(true);
	}
}
