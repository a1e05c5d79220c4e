package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

/** Orders rows by Q3 in reverse. */
public class Q3ReverseComparator extends Q3Comparator {

	public Q3ReverseComparator() {
		setReversed(true);
	}
}
