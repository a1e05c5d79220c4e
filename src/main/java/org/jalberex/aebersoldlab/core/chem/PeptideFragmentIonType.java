/*
 * Pairs an ion series with a charge state as a value object: equality and the hash both use the
 * series and the charge, so instances work as map keys. The type label is cached after the first
 * toString, while getLabel rebuilds per-ion labels on each call.
 */
package org.jalberex.aebersoldlab.core.chem;

import org.jalberex.aebersoldlab.core.util.LangUtils;

public class PeptideFragmentIonType {
    private final PeptideFragmentIonSeries ionSeries;
    private final int chargeState;
    /**
     * Null until toString first runs; series y at charge 2 caches "y++".
     */
    private transient String strVal;

    public PeptideFragmentIonType(PeptideFragmentIonSeries ionSeries, int chargeState) {
        this.ionSeries = ionSeries;
        this.chargeState = chargeState;
    }

    public int getChargeState() {
        return this.chargeState;
    }

    public PeptideFragmentIonSeries getIonSeries() {
        return this.ionSeries;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PeptideFragmentIonType)) {
            return false;
        }

        PeptideFragmentIonType other = (PeptideFragmentIonType) obj;

        // Enum constants are singletons, so an identity test is enough for the series.
        if (getIonSeries() == other.getIonSeries() && getChargeState() == other.getChargeState()) {
            return true;
        }

        return false;
    }

    public int hashCode() {
        return LangUtils.hashCode(new int[]{
                getIonSeries().hashCode(),
                getChargeState()
        });
    }

    public String toString() {
        if (this.strVal == null) {
            this.strVal = getIonSeries().getIonTypeLabel(getChargeState());
        }
        return this.strVal;
    }

    public String getLabel(int ionNumber) {
        return getIonSeries().getIonLabel(getChargeState(), ionNumber);
    }
}
