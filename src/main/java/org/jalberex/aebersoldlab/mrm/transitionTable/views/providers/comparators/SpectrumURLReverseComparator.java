package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

/** Orders rows by SpectrumURL in reverse. */
public class SpectrumURLReverseComparator extends SpectrumURLComparator {

	public SpectrumURLReverseComparator() {
		setReversed(true);
	}
}
