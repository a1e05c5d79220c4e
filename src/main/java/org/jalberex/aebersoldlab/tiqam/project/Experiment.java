/*
 * A named, described database entity that ties an experiment to its project and its sample. The
 * setters only store the references and change nothing on the Project or Sample side.
 */
package org.jalberex.aebersoldlab.tiqam.project;

import org.jalberex.aebersoldlab.tiqam.db.BaseDescribedTiqamEntity;
import org.jalberex.aebersoldlab.tiqam.organism.Sample;

/**
 * An experiment of a project, run on one sample.
 */
public class Experiment extends BaseDescribedTiqamEntity
{
    private Project project;
    private Sample sample;

    public Project getProject()
    {
        return project;
    }

    public void setProject( Project project )
    {
        this.project = project;
    }

    public Sample getSample()
    {
        return sample;
    }

    public void setSample( Sample sample )
    {
        this.sample = sample;
    }
}
