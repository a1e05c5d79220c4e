/*
 * Offers a fixed set of fragment ion choices, each pairing an ion series with a charge state. Each
 * constant builds one PeptideFragmentIonType when the enum loads and hands its charge, series and
 * text on to it, e.g. Y2PLUS reports series y and charge 2.
 */
package org.jalberex.aebersoldlab.proteinDigestor.model.convenience;

import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonSeries;
import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonType;

public enum ProductIonType
{
    YPLUS(PeptideFragmentIonSeries.y, 1),
    Y2PLUS(PeptideFragmentIonSeries.y, 2),
    BPLUS(PeptideFragmentIonSeries.b, 1);

    ////////////////////////////  delegate business methods to PeptideFragmentIonType  ////////////////////////////

    private final PeptideFragmentIonType ionType;

    ////////////////////////////  life cycle  ////////////////////////////

    private ProductIonType(PeptideFragmentIonSeries ionSeries, int chargeState)
    {
        // Built once per constant, so every caller of a given constant sees the same instance.
        this.ionType = new PeptideFragmentIonType(ionSeries, chargeState);
    }

    ////////////////////////////  external API  ////////////////////////////

    public int getChargeState()
    {
        return ionType.getChargeState();
    }

    public PeptideFragmentIonSeries getIonSeries()
    {
        return ionType.getIonSeries();
    }

    public String toString()
    {
        return ionType.toString();
    }
}
