/*
 * Sorts transition table rows by their Z1 Integer value, smallest first.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

import java.util.Comparator;

import org.jalberex.aebersoldlab.core.comparator.AbstractReversibleComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;

/** Orders rows by Z1, missing values last. */
public class Z1Comparator extends AbstractReversibleComparator<TransitionTableRow> {

	protected int doCompare(TransitionTableRow r1, TransitionTableRow r2) {
		// Values compare as numbers, so 10 follows 9; null values sort last.
		return Comparator.nullsLast(Comparator.<Integer>naturalOrder()).compare(r1.getZ1(), r2.getZ1());
	}
}
