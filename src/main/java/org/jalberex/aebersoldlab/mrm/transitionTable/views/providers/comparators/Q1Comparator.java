/*
 * Sorts transition table rows by their Q1 value as a Float, lowest first.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators;

import java.util.Comparator;

import org.jalberex.aebersoldlab.core.comparator.AbstractReversibleComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;

/** Orders rows by Q1, missing values last. */
public class Q1Comparator extends AbstractReversibleComparator<TransitionTableRow> {

	protected int doCompare(TransitionTableRow r1, TransitionTableRow r2) {
		// Float natural order puts NaN above every number, while null values still go last.
		return Comparator.nullsLast(Comparator.<Float>naturalOrder()).compare(r1.getQ1(), r2.getQ1());
	}
}
