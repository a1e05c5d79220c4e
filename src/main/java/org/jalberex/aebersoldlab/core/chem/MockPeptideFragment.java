package org.jalberex.aebersoldlab.core.chem;

/**
 * Convenience subclass of PeptideFragment to encapsulate the m/z value.  Will be primarily used for testing.
 */
public class MockPeptideFragment extends PeptideFragment
{
    private float mz;

    public MockPeptideFragment(float mz)
    {
        // this is irrelevant since the parent fields are not used
        this(null, new PeptideFragmentIonType(PeptideFragmentIonSeries.y, 1), 1, 1f, 1f);
        this.mz = mz;
    }

    public MockPeptideFragment(PeptideSequence parentPeptideSequence,
                               PeptideFragmentIonType ionType,
                               int ionNumber, float monoisotopicMass,
                               float averageMass)
    {
        super(parentPeptideSequence, ionType, ionNumber, monoisotopicMass, averageMass);
    }
    
    @Override
    public float getMz() { return mz; }
}
