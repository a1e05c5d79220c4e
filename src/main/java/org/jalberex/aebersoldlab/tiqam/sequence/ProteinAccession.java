/*
 * One database accession of a protein, with its accession number, GI number and the sequence
 * database it comes from, plus the name and description from the base class. Protein.addAccession
 * sets the link back to the owning protein.
 */
package org.jalberex.aebersoldlab.tiqam.sequence;

import org.jalberex.aebersoldlab.tiqam.db.BaseDescribedTiqamEntity;

public class ProteinAccession extends BaseDescribedTiqamEntity
{
	private Protein protein;
	private SequenceDatabase sequenceDatabase;
	private String number;
	private String giNumber;
	
	public Protein getProtein()
	{
		return protein;
	}
	
	public void setProtein(Protein protein)
	{
		this.protein = protein;
	}
	
	public SequenceDatabase getSequenceDatabase()
	{
		return sequenceDatabase;
	}
	
	public void setSequenceDatabase(SequenceDatabase database)
	{
		this.sequenceDatabase = database;
	}
	
	public String getNumber()
	{
		return number;
	}

	public void setNumber(String accession)
	{
		this.number = accession;
	}

	public String getGiNumber()
	{
		return giNumber;
	}

	public void setGiNumber(String giNumber)
	{
		this.giNumber = giNumber;
	}

	protected Object[] getIdentityPropertyValues()
	{
		// The owning protein is left out of the identity, so accessions are told apart only by
		// name, database, number and GI number.
		return new Object[] { this.getName(), this.getSequenceDatabase(), this.getNumber(), this.getGiNumber() };
	}
}
