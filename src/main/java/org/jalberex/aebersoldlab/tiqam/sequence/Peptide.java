/*
 * Holds a peptide's sequence, its length and the set of proteins it belongs to. The length is
 * worked out from the sequence on first read when it was not set. Two peptides share an identity
 * when their sequences match.
 */
package org.jalberex.aebersoldlab.tiqam.sequence;

import java.util.Set;

import org.jalberex.aebersoldlab.core.collections.DelayedInitializationCollection;
import org.jalberex.aebersoldlab.tiqam.db.BaseTiqamEntity;

public class Peptide extends BaseTiqamEntity
{
	private String sequence;
	private Integer sequenceLength;
	private Set<Protein> proteins = DelayedInitializationCollection.hashSetInstance();
	
	public String getSequence()
	{
		return sequence;
	}
	
	public void setSequence(String sequence)
	{
		this.sequence = sequence;
	}
	
	public Integer getSequenceLength()
	{
		// The length is computed once and then kept, so changing the sequence later leaves it as
		// it was until setSequenceLength is called; with no sequence the result stays null.
		if(sequenceLength == null && getSequence() != null)
		{
			sequenceLength = getSequence().length();
		}
		return sequenceLength;
	}
	
	public void setSequenceLength(Integer sequenceLength)
	{
		this.sequenceLength = sequenceLength;
	}
	
	public boolean hasProteins()
	{
		if(this.countProteins() > 0)
		{
			return true;
		}
		return false;
	}
	
	public int countProteins()
	{
		return this.proteins.size();
	}
	
	/**
	 * Only this peptide's set changes; the protein's own peptide set is left untouched.
	 */
	public boolean addProtein(Protein protein)
	{
		return this.proteins.add(protein);
	}
	
	public Set<Protein> getProteins()
	{
		return this.proteins;
	}
	
	public void setProteins(Set<Protein> proteins)
	{
		this.proteins = proteins;
	}
	
	protected Object[] getIdentityPropertyValues()
	{
		return new Object[] { this.getSequence() };
	}
}
