package org.jalberex.aebersoldlab.tiqam.projectsequence;

import java.util.Set;

import org.jalberex.aebersoldlab.core.collections.DelayedInitializationCollection;
import org.jalberex.aebersoldlab.tiqam.db.BaseTiqamEntity;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.sequence.Protein;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinAccession;

/**
 * Associates a protein with a project
 * 
 */
public class ProjectProtein extends BaseTiqamEntity {

	private Project project;
	
	private Protein protein;
	
	private ProteinAccession defaultAccession;
	
	private String comment;
	
	private Set<ProjectPeptide> peptides = DelayedInitializationCollection.hashSetInstance();

	/**
	 * @return the project
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * @param project
	 *            the project to set
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * @return the protein
	 */
	public Protein getProtein() {
		return protein;
	}

	/**
	 * @param protein
	 *            the protein to set
	 */
	public void setProtein(Protein protein) {
		this.protein = protein;
	}

	/**
	 * @return the defaultAccession
	 */
	public ProteinAccession getDefaultAccession() {
		return defaultAccession;
	}

	/**
	 * @param defaultAccession
	 *            the defaultAccession to set
	 */
	public void setDefaultAccession(ProteinAccession defaultAccession) {
		this.defaultAccession = defaultAccession;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	/* (non-Javadoc)
	 * @see org.jalberex.aebersoldlab.tiqam.db.BaseTiqamEntity#getIdentityPropertyValues()
	 */
	@Override
	protected Object[] getIdentityPropertyValues() {
		return new Object[] { getProject(), getProtein(), getDefaultAccession() };
	}

	/**
	 * Determines if this protein has any peptides
	 * 
	 * @return true if it has peptides, false otherwise
	 */
	public boolean hasPeptides() {
		if (countPeptides() > 0) {
			return true;
		}
		
		return false;
	}

	/**
	 * Gets the number of peptides associated with this protein
	 * 
	 * @return the count of peptides
	 */
	public int countPeptides() {
		return peptides.size();
	}
	
	/**
	 * @return the peptides
	 */
	public Set<ProjectPeptide> getPeptides() {
		return peptides;
	}

	/**
	 * @param peptides
	 *            the peptides to set
	 */
	public void setPeptides(Set<ProjectPeptide> peptides) {
		this.peptides = peptides;
	}
	
	/**
	 * Adds a peptide
	 * 
	 * @param peptide
	 *            the peptide
	 */
	public void addPeptide(ProjectPeptide peptide) {
		peptide.setProtein(this);
		peptides.add(peptide);
	}	
}
