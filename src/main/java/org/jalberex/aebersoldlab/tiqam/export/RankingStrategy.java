/*
 * Ways to rank peptides or transitions before keeping the top ones; toString gives the display
 * label. Peptides are offered every value, transitions the values from index 1, past VALIDATION.
 */
package org.jalberex.aebersoldlab.tiqam.export;

import org.jalberex.aebersoldlab.core.util.LangUtils;

enum RankingStrategy {
	VALIDATION("validation confidence"),
	MAX_INTENSITY("max intensity"),
	MS2_SCORE("MS2 score");
	
	public static RankingStrategy[] getPeptideRankingStrategies() {
		return RankingStrategy.values();
	}
	
	public static RankingStrategy[] getTransitionRankingStrategies() {
		return LangUtils.subarray(RankingStrategy.values(), 1);
	}
	
	private String displayName;
	
	private RankingStrategy(String displayValue) {
		this.displayName = displayValue;
	}

	public String toString() {
		return this.displayName;
	}	
}
