package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

/** Orders rows by PeptideSequence in reverse. */
public class PeptideSequenceReverseComparator extends PeptideSequenceComparator {

	public PeptideSequenceReverseComparator() {
		setReversed(true);
	}
}
