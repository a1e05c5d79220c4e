package org.jalberex.aebersoldlab.tiqam.project;

/**
 * Sequence counts of a project or an experiment, shown in the summary section of their editors.
 */
public class SequenceSummary
{
    private long proteinCount;
    private long peptideCount;
    private long validatedPeptideCount;
    private long transitionCount;

    public long getProteinCount()
    {
        return proteinCount;
    }

    public void setProteinCount( long proteinCount )
    {
        this.proteinCount = proteinCount;
    }

    public long getPeptideCount()
    {
        return peptideCount;
    }

    public void setPeptideCount( long peptideCount )
    {
        this.peptideCount = peptideCount;
    }

    public long getValidatedPeptideCount()
    {
        return validatedPeptideCount;
    }

    public long getTransitionCount()
    {
        return transitionCount;
    }
}
