package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

/** Orders rows by Z3 in reverse. */
public class Z3ReverseComparator extends Z3Comparator {

	public Z3ReverseComparator() {
		setReversed(true);
	}
}
