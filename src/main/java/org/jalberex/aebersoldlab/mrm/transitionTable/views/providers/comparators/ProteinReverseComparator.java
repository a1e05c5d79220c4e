package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

/** Orders rows by ProteinName in reverse. */
public class ProteinReverseComparator extends ProteinComparator {

	public ProteinReverseComparator() {
		setReversed(true);
	}
}
