package org.jalberex.aebersoldlab.tiqam.organism;

import java.util.ArrayList;
import java.util.List;

import org.jalberex.aebersoldlab.tiqam.db.BaseDescribedTiqamEntity;

/**
 * An organism, the source of a set of samples.  Its identity is its name.
 */
public class Organism extends BaseDescribedTiqamEntity
{
    private List<Sample> samples = new ArrayList<Sample>();

    public List<Sample> getSamples()
    {
        return samples;
    }

    public void setSamples(final List<Sample> samples)
    {
        this.samples = samples;
    }
}
