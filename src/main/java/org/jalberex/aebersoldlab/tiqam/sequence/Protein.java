/*
 * Protein entity holding a full sequence, values derived from it, its accessions and its peptides.
 * The abbreviation, length and MD5 hash are each computed from the sequence on first read and then
 * kept, so a later setSequence does not refresh them. ProteinDao uses the length and hash to find
 * a stored protein before comparing full sequences. Identity rests on the IPI number together with
 * the sequence.
 */
package org.jalberex.aebersoldlab.tiqam.sequence;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import org.jalberex.aebersoldlab.core.collections.DelayedInitializationCollection;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.tiqam.db.BaseTiqamEntity;

public class Protein extends BaseTiqamEntity
{
	/**
	 * Longer sequences are cut to this many characters plus "...". For example, a 25-residue
	 * sequence gives its first 20 characters and "...", 23 characters in all, while a sequence of
	 * 20 or fewer is returned unchanged.
	 */
	public static final int SEQUENCE_ABBREVIATION_LENGTH = 20;
	
	private String ipiNumber;
	private String sequence;
	private String sequenceAbbreviation;
	private Integer sequenceLength;
	private String sequenceHash;
	private Set<ProteinAccession> accessions = DelayedInitializationCollection.hashSetInstance();
	private Set<Peptide> peptides = DelayedInitializationCollection.hashSetInstance();
	
	public String getIpiNumber()
	{
		return ipiNumber;
	}
	
	public void setIpiNumber(String ipiNumber)
	{
		this.ipiNumber = ipiNumber;
	}
	
	public String getSequence()
	{
		return sequence;
	}
	
	public void setSequence(String sequence)
	{
		this.sequence = sequence;
	}
	
	public String getSequenceAbbreviation()
	{
		// Stays null while there is no sequence; once computed, it is kept even if the sequence
		// changes.
		if(sequenceAbbreviation == null && getSequence() != null)
		{
			sequenceAbbreviation = getSequence().length() > SEQUENCE_ABBREVIATION_LENGTH 
				? (getSequence().substring(0, SEQUENCE_ABBREVIATION_LENGTH) + "...")
				: getSequence();
		}
		return sequenceAbbreviation;
	}

	public void setSequenceAbbreviation(String sequenceAbbreviation)
	{
		this.sequenceAbbreviation = sequenceAbbreviation;
	}

	public Integer getSequenceLength()
	{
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
	
	public String getSequenceHash()
	{
		// The digest is taken over the sequence bytes in the platform default charset. Every Java
		// platform is required to support MD5, so the wrapped NoSuchAlgorithmException is not
		// expected in practice.
		if(sequenceHash == null && getSequence() != null)
		{
			try
			{
				MessageDigest digest = MessageDigest.getInstance("MD5");
				sequenceHash = LangUtils.decode(digest.digest(getSequence().getBytes()));
			}
			catch(NoSuchAlgorithmException e)
			{
				throw new RuntimeException(e);
			}
		}
		return sequenceHash;
	}
	
	public void setSequenceHash(String sequenceHash)
	{
		this.sequenceHash = sequenceHash;
	}
	
	public boolean hasAccessions()
	{
		if(this.countAccessions() > 0)
		{
			return true;
		}
		return false;
	}
	
	public int countAccessions()
	{
		return this.accessions.size();
	}
	
	public void addAccession(ProteinAccession accession)
	{
		// The back-reference is set before the accession joins the set, so every accession added
		// this way points at this protein.
		accession.setProtein(this);
		this.accessions.add(accession);
	}
	
	public Set<ProteinAccession> getAccessions()
	{
		return this.accessions;
	}
	
	public void setAccessions(Set<ProteinAccession> accessions)
	{
		this.accessions = accessions;
	}
	
	public boolean hasPeptides()
	{
		if(this.countPeptides() > 0)
		{
			return true;
		}
		return false;
	}
	
	public int countPeptides()
	{
		return this.peptides.size();
	}
	
	public void addPeptide(Peptide peptide)
	{
		// Unlike addAccession, this sets no link back, and the peptide's protein set is not
		// changed.
		this.peptides.add(peptide);
	}
	
	public Set<Peptide> getPeptides()
	{
		return this.peptides;
	}
	
	public void setPeptides(Set<Peptide> peptides)
	{
		this.peptides = peptides;
	}
	
	protected Object[] getIdentityPropertyValues()
	{
		// Two proteins with the same sequence but different IPI numbers count as different
		// entities here.
		return new Object[] { this.getIpiNumber(), this.getSequence() };
	}
}
