/*
 * Six integer comparisons; each constant carries a display phrase returned by toString, a symbol
 * returned by getOperator, and its own evaluate test of lhs against rhs.
 */
package org.jalberex.aebersoldlab.core.util;

public enum ComparisonOperator {

	MORE_THAN( "more than", ">")  {
		@Override
		public boolean evaluate(final int lhs, final int rhs) {
            return lhs > rhs;
        }
	},

	AT_LEAST( "at least", ">=" ) {
		@Override
		public boolean evaluate(final int lhs, final int rhs) {
            return lhs >= rhs;
        }
	},

	EXACTLY( "exactly", "=" ) {
		@Override
		public boolean evaluate(final int lhs, final int rhs) {
            return lhs == rhs;
        }
	},

	AT_MOST( "at most", "<=" ) {
		@Override
		public boolean evaluate(final int lhs, final int rhs) {
            return lhs <= rhs;
        }
	},

	LESS_THAN( "less than" , "<") {
		@Override
		public boolean evaluate(final int lhs, final int rhs) {
            return lhs < rhs;
        }
	},

	NOT_EQUAL( "not equal to", "!=" ) {
		@Override
		public boolean evaluate(final int lhs, final int rhs) {
            return lhs != rhs;
        }
	},
	;
	private final String displayValue;
	
	private final String operator;
	
	private ComparisonOperator( final String displayValue, final String operator ){
		this.displayValue = displayValue;
		this.operator = operator;
	}
	
	public String getOperator() {
		return operator;
	}

	/**
	 * Returns the phrase, e.g. "at least", rather than the constant name AT_LEAST.
	 */
	@Override
	public String toString() {
		return displayValue;
	}
	
	/**
	 * Evaluate the specified rhs as lhs operator rhs e.g.
	 * 0 < rhs returns true if and only if rhs > 0
	 */
	public abstract boolean evaluate(final int lhs, final int rhs);
	
	/**
	 * Asks whether zero satisfies the operator against rhs, e.g. AT_MOST with rhs 3 evaluates 0 <=
	 * 3, true; MORE_THAN with rhs 0 evaluates 0 > 0, false.
	 */
	public boolean includesZero(final int rhs){
	    return this.evaluate(0, rhs);
	}
}
