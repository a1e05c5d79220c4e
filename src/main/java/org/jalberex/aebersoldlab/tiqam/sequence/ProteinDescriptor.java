/*
 * Wraps a protein with a default accession and two selection flags, both on by default, that mark
 * whether it is to be imported and digested. Turning import off also turns digestion off.
 */
package org.jalberex.aebersoldlab.tiqam.sequence;

import org.jalberex.aebersoldlab.core.collections.CollectionUtils;

public class ProteinDescriptor
{
	private Protein protein;
	private ProteinAccession defaultAccession;
	private boolean selectedForImport = true;
	private boolean selectedForDigestion = true;

	public Protein getProtein()
	{
		// A blank Protein is created on first call, so this never returns null, and
		// getDefaultAccession relies on that.
		if(protein == null)
		{
			protein = new Protein();
		}
		return protein;
	}

	public void setProtein(Protein protein)
	{
		this.protein = protein;
	}

	public ProteinAccession getDefaultAccession()
	{
		// Which accession counts as first depends on the set's iteration order; once picked it is
		// kept, and it stays null while the protein has no accessions.
		if(defaultAccession == null && getProtein().hasAccessions())
		{
			defaultAccession = CollectionUtils.getFirst(getProtein().getAccessions());
		}
		return defaultAccession;
	}

	public void setDefaultAccession(ProteinAccession defaultAccession)
	{
		this.defaultAccession = defaultAccession;
	}
	
	public boolean isSelectedForImport()
	{
		return selectedForImport;
	}
	
	public void setSelectedForImport(boolean selected)
	{
		this.selectedForImport = selected;
		// Turning import back on does not restore digestion, and setSelectedForDigestion does not
		// check the import flag.
		if(!selectedForImport)
		{
			selectedForDigestion = false;
		}
	}
	
	public boolean isSelectedForDigestion()
	{
		return selectedForDigestion;
	}
	
	public void setSelectedForDigestion(boolean selectedForDigestion)
	{
		this.selectedForDigestion = selectedForDigestion;
	}
}
