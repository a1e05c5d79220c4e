package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

/** Orders rows by ModifiedPeptideSequence in reverse. */
public class ModifiedPeptideSequenceReverseComparator extends ModifiedPeptideSequenceComparator {

	public ModifiedPeptideSequenceReverseComparator() {
		setReversed(true);
	}
}
