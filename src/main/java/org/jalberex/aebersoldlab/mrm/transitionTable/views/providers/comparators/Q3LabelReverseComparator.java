package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

/** Orders rows by Q3Label in reverse. */
public class Q3LabelReverseComparator extends Q3LabelComparator {

	public Q3LabelReverseComparator() {
		setReversed(true);
	}
}
