/*
 * Plain holder that pairs a peptide with the amino acids directly before and after it; it has no
 * logic of its own.
 */
package org.jalberex.aebersoldlab.tiqam.sequence;

import org.jalberex.aebersoldlab.core.chem.AminoAcid;

public class PeptideDescriptor
{
	private Peptide peptide;
	/**
	 * Both residues stay null until set, and nothing here derives them from the peptide.
	 */
	private AminoAcid precedingResidue;
	private AminoAcid followingResidue;
	
	public Peptide getPeptide()
	{
		return peptide;
	}
	
	public void setPeptide(Peptide peptide)
	{
		this.peptide = peptide;
	}
	
	public AminoAcid getPrecedingResidue()
	{
		return precedingResidue;
	}
	
	public void setPrecedingResidue(AminoAcid preceedingResidue)
	{
		this.precedingResidue = preceedingResidue;
	}
	
	public AminoAcid getFollowingResidue()
	{
		return followingResidue;
	}
	
	public void setFollowingResidue(AminoAcid followingResidue)
	{
		this.followingResidue = followingResidue;
	}
}
