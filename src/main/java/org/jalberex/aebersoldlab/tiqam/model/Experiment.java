/*
 * Persistent experiment entity that owns an ordered list of proteins and sets each protein's
 * back-reference to itself. Proteins are looked up by name with linear scans. addOrUpdateProtein
 * merges an incoming protein's peptides into an existing protein of the same name instead of
 * storing a second one, while addProtein appends without checking. Identity values are taken from
 * name and description only.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.util.BasePojo;

/**
 * The wet-lab experiment.   Belongs to a project.
 */
public class Experiment
extends BasePojo
implements IEntity<Long>
{
	private Long id;
	private String name;
	private String description;
	private Project project;
	/**
	 * Starts empty rather than null, so the add methods work on a new instance. getProteins
	 * exposes this list directly and setProteins replaces it, so changes made through them skip
	 * the back-reference bookkeeping.
	 */
	private List<Protein> proteins = new ArrayList<Protein>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.jalberex.aebersoldlab.core.db.IEntity#getId()
	 */
	public Long getId()
	{
		return id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.jalberex.aebersoldlab.core.db.IEntity#setId(java.lang. Object)
	 */
	public void setId(final Long id)
	{
		this.id = id;
	}
    
	/**
	 * @return the proteins
	 */
    public List<Protein> getProteins()
    {
        return proteins;
    }

	/**
	 * @param proteins
	 *            the proteins to set
	 */
	public void setProteins(final List<Protein> proteins)
	{
		this.proteins = proteins;
	}

	public String getName()
	{
		return name;
	}

	public void setName(final String name)
	{
		this.name = name;
	}
	
	public Project getProject()
	{
		return project;
	}

	public void setProject(final Project project)
	{
		this.project = project;
	}
    
	public void addProtein(final Protein protein)
    {
	    proteins.add(protein);
        // Keeps the two-way link consistent. Unlike addOrUpdateProtein, no duplicate check is done
        // here.
        protein.setExperiment(this);
    }

    public void addOrUpdateProtein(final Protein proteinToAdd)
    {
        // The back-reference is set even when the protein ends up merged rather than stored.
        proteinToAdd.setExperiment(this);

        if (hasProtein(proteinToAdd.getName()))
        {
            Iterator<Protein> iterExistingProteins =
                proteins.iterator();
            while (iterExistingProteins.hasNext())
            {
                Protein existingProtein =
                    iterExistingProteins.next();
                // Peptides go to the first protein whose name matches, one by one through
                // Protein.addOrUpdatePeptide. When the incoming protein has no peptides, nothing
                // matches this condition and the list is left unchanged.
                if (existingProtein.getName()
                    .equals(proteinToAdd.getName())
                    && proteinToAdd.getPeptides().size() > 0)
                {
                    for (Iterator<Peptide> iterPeptidesToAdd =
                        proteinToAdd.getPeptides().iterator(); iterPeptidesToAdd
                        .hasNext();)
                    {
                        final Peptide peptideToAdd =
                            iterPeptidesToAdd.next();
                        existingProtein.addOrUpdatePeptide(peptideToAdd);
                    }
                    return;
                }
            }
        }
        else
        {
            // A new name appends the incoming object itself.
            proteins.add(proteinToAdd);
        }
        
    }

	/**
	 * Name comparison is exact and case-sensitive, and every stored protein must have a non-null
	 * name.
	 */
	public boolean hasProtein(String proteinName)
	{
	    Iterator<Protein> iterExistingProteins = proteins.iterator();
	    while (iterExistingProteins.hasNext())
	    {
	        Protein existingProtein = iterExistingProteins.next();
	        if (existingProtein.getName().equals(proteinName))
            {
                return true;
            }
	    }
	    
	    return false;
	}
	
    /**
     * Returns the first protein with exactly this name, or null when none matches.
     */
    public Protein getProtein(String proteinName)
    {
        Iterator<Protein> iterExistingProteins = proteins.iterator();
        while (iterExistingProteins.hasNext())
        {
            Protein existingProtein = iterExistingProteins.next();
            if (existingProtein.getName().equals(proteinName))
            {
                return existingProtein;
            }
        }

        return null;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see org.jalberex.aebersoldlab.core.util.BasePojo#getIdentityPropertyValues ()
	 */
	@Override
	protected Object[] getIdentityPropertyValues()
	{
		// Identity values are name and description only; id, project and proteins take no part.
		return new Object[] { getName(), getDescription() };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.jalberex.aebersoldlab.core.util.BasePojo#isTypeCompatible(java.lang.Object)
	 */
	@Override
	protected boolean isTypeCompatible(final Object obj)
	{
		// Accepts instances of this object's runtime class, including subclasses.
		return getClass().isInstance(obj);
	}
}
