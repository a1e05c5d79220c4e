/*
 * Lists the supported digestion enzymes; each constant builds a new digestor on every
 * createDigestor call and prints as its lowercase name, e.g. TRYPSIN as "trypsin".
 */
package org.jalberex.aebersoldlab.proteinDigestor.model.convenience;

import org.jalberex.aebersoldlab.proteinDigestor.util.enzymes.IEnzymaticDigestor;
import org.jalberex.aebersoldlab.proteinDigestor.util.enzymes.TrypsinDigestor;

public enum DigestionEnzyme
{
    TRYPSIN
            {
                public IEnzymaticDigestor createDigestor()
                {
                    return new TrypsinDigestor();
                }
            };

    public abstract IEnzymaticDigestor createDigestor();

    public String toString()
    {
        return this.name().toLowerCase();
    }
}
