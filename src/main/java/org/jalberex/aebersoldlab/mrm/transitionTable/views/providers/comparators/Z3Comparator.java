/*
 * Sorts transition table rows by their Z3 Integer value, smallest first, through the reversible
 * base class.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

import java.util.Comparator;

import org.jalberex.aebersoldlab.core.comparator.AbstractReversibleComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;

/** Orders rows by Z3, missing values last. */
public class Z3Comparator extends AbstractReversibleComparator<TransitionTableRow> {

	protected int doCompare(TransitionTableRow r1, TransitionTableRow r2) {
		// A null Z3 places the row after all rows with a value, and two nulls tie.
		return Comparator.nullsLast(Comparator.<Integer>naturalOrder()).compare(r1.getZ3(), r2.getZ3());
	}
}
