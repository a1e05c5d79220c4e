package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

/** Orders rows by Z1 in reverse. */
public class Z1ReverseComparator extends Z1Comparator {

	public Z1ReverseComparator() {
		setReversed(true);
	}
}
