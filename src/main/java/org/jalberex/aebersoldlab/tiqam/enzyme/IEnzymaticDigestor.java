/*
 * Contract for a digestor that cuts a Protein into a list of PeptideDescriptor results, configured
 * by peptide length, length as a percentage of the protein, mass range, include and exclude
 * patterns, and a count of leading amino acids to skip. The settings are plain properties, so a
 * digestor is configured through its setters before digest is called.
 */
package org.jalberex.aebersoldlab.tiqam.enzyme;

import java.util.List;

import org.jalberex.aebersoldlab.core.numerics.IntRange;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.jalberex.aebersoldlab.tiqam.sequence.PeptideDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.Protein;

public interface IEnzymaticDigestor 
{
    public IntRange getPeptideLengthRange();
	
	public void setPeptideLengthRange(IntRange peptideLengthRange);
	
	
	public Range getPeptideLengthPercentRange();
	
	public void setPeptideLengthPercentRange(Range peptideLengthPercentRange);
	
	
	public Range getPeptideMassRange();
	
	public void setPeptideMassRange(Range peptideMassRange);

	
	public List<PeptidePattern> getIncludePatterns();
		
	public void setIncludePatterns(List<PeptidePattern> includePatterns);
	

	public List<PeptidePattern> getExcludePatterns();
		
	public void setExcludePatterns(List<PeptidePattern> excludePatterns);
		
	
	public Integer getNumberOfLeadingAAsToSkip();
	
	public void setNumberOfLeadingAAsToSkip(Integer numberOfLeadingAAsToSkip);
		
	
	public List<PeptideDescriptor> digest(Protein protein);


}
