/*
 * Sorts transition table rows by their Q3 Float value, lowest first, through the reversible base
 * comparator.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

import java.util.Comparator;

import org.jalberex.aebersoldlab.core.comparator.AbstractReversibleComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;

/** Orders rows by Q3, missing values last. */
public class Q3Comparator extends AbstractReversibleComparator<TransitionTableRow> {

	protected int doCompare(TransitionTableRow r1, TransitionTableRow r2) {
		// Rows whose Q3 is null come after all rows that have a value.
		return Comparator.nullsLast(Comparator.<Float>naturalOrder()).compare(r1.getQ3(), r2.getQ3());
	}
}
