package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

/** Orders rows by BestProbability in reverse. */
public class BestProbabilityReverseComparator extends BestProbabilityComparator {

	public BestProbabilityReverseComparator() {
		setReversed(true);
	}
}
