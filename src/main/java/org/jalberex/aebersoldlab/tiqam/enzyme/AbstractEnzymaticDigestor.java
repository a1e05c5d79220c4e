/*
 * Holds the peptide filter settings that digestors share and gives subclasses two checks for
 * candidate peptides, while leaving digest itself to them. A null mass or length range turns that
 * check off, so a new digestor filters nothing until ranges are set. The include and exclude
 * pattern lists start empty and, like the leading-residue count, are only stored here; how they
 * are applied is up to subclasses.
 */
package org.jalberex.aebersoldlab.tiqam.enzyme;

import java.util.ArrayList;
import java.util.List;

import org.jalberex.aebersoldlab.core.chem.PeptideSequence;
import org.jalberex.aebersoldlab.core.numerics.IntRange;
import org.jalberex.aebersoldlab.core.numerics.Range;

public abstract class AbstractEnzymaticDigestor implements IEnzymaticDigestor
{
	private IntRange peptideLengthRange;
	private Range peptideLengthPercentRange;
	private Range peptideMassRange;
	private Integer numberOfLeadingAAsToSkip;
	/**
	 * Starts as an empty list rather than null, so callers can add patterns without calling the
	 * setter first.
	 */
	private List<PeptidePattern> includePatterns = new ArrayList<PeptidePattern>();
	private List<PeptidePattern> excludePatterns = new ArrayList<PeptidePattern>();
	
	@Override
	public IntRange getPeptideLengthRange()
	{
		return peptideLengthRange;
	}

	@Override
	public void setPeptideLengthRange(IntRange peptideLengthRange)
	{
		this.peptideLengthRange = peptideLengthRange;
	}

	@Override
	public Range getPeptideLengthPercentRange()
	{
		return peptideLengthPercentRange;
	}

	@Override
	public void setPeptideLengthPercentRange(Range peptideLengthPercentRange)
	{
		this.peptideLengthPercentRange = peptideLengthPercentRange;
	}

	@Override
	public Range getPeptideMassRange()
	{
		return peptideMassRange;
	}

	@Override
	public void setPeptideMassRange(Range peptideMassRange)
	{
		this.peptideMassRange = peptideMassRange;
	}

	@Override
	public List<PeptidePattern> getExcludePatterns()
	{
		return excludePatterns;
	}

	@Override
	public void setExcludePatterns(List<PeptidePattern> excludePatterns)
	{
		this.excludePatterns = excludePatterns;
	}

	@Override
	public List<PeptidePattern> getIncludePatterns()
	{
		return includePatterns;
	}

	@Override
	public void setIncludePatterns(List<PeptidePattern> includePatterns)
	{
		this.includePatterns = includePatterns;
	}

	@Override
	public Integer getNumberOfLeadingAAsToSkip()
	{
		return numberOfLeadingAAsToSkip;
	}
	
	@Override
	public void setNumberOfLeadingAAsToSkip(Integer numberOfLeadingAAsToSkip)
	{
		if(this.numberOfLeadingAAsToSkip != null && this.numberOfLeadingAAsToSkip < 0)
		{
			throw new IllegalArgumentException("numberOfLeadingAAsToSkip must be >= 0");
		}
		this.numberOfLeadingAAsToSkip = numberOfLeadingAAsToSkip;
	}
	
	
	/**
	 * Parses the letters as an unmodified peptide and tests its monoisotopic mass against the
	 * range; with no range set it returns true without parsing.
	 */
	protected boolean isWithinMassRange(CharSequence peptideSequence)
	{
		if(peptideMassRange == null)
		{
			return true;
		}

		float mass = PeptideSequence.parseUnmodified(peptideSequence).getMonoisotopicMass();
		return peptideMassRange.contains(mass);
	}
	
	
	/**
	 * Passes only if every range that is set holds: the absolute residue count, and the peptide's
	 * share of the protein length in percent.
	 */
	protected boolean isWithinLengthRange(CharSequence peptideSequence, int proteinLength)
	{
		if(peptideLengthRange == null && peptideLengthPercentRange == null)
		{
			return true;
		}
		
		// Both range checks use the same residue count taken from the sequence.
		int length = peptideSequence.length();

		if(peptideLengthRange != null)
		{
			if(!peptideLengthRange.contains(length))
			{
				return false;
			}
		}

		if(peptideLengthPercentRange != null)
		{
			// The 100f factor makes the division floating point, so 10 residues of a 300-residue
			// protein give 3.33 and not the integer 3; a proteinLength of 0 gives infinity or NaN
			// and not an exception.
			if(!peptideLengthPercentRange.contains(100f * length / proteinLength))
			{	
				return false;
			}
		}

		return true;
	}
}
