package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

/** Orders rows by NObservations in reverse. */
public class NObservationsReverseComparator extends NObservationsComparator {

	public NObservationsReverseComparator() {
		setReversed(true);
	}
}
