package org.jalberex.aebersoldlab.tiqam.projectsequence;

import java.util.HashMap;
import java.util.Map;

import org.jalberex.aebersoldlab.core.chem.AminoAcid;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotation;
import org.jalberex.aebersoldlab.tiqam.db.BaseTiqamEntity;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.sequence.Peptide;

/**
 * Associates a peptide with a protein in a project. A ProjectPeptide is used
 * to define a peptide within the context of a protein, including the residues
 * preceding and following it, so a single peptide can appear multiple times in
 * the context of other proteins. Each occurrence in a protein has a unique ProjectPeptide.
 * 
 */
public class ProjectPeptide  extends BaseTiqamEntity {
	
	private Project project;
	
	private Peptide peptide;
	
	private ProjectProtein protein;
	
	private AminoAcid precedingResidue;
	
	private AminoAcid followingResidue;
	
	private String comment;
	
	private Map<String, ProjectPeptideAnnotation> annotations  = new HashMap<String, ProjectPeptideAnnotation>();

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
	 * @return the peptide
	 */
	public Peptide getPeptide() {
		return peptide;
	}

	/**
	 * @param peptide
	 *            the peptide to set
	 */
	public void setPeptide(Peptide peptide) {
		this.peptide = peptide;
	}

	/**
	 * @return the protein
	 */
	public ProjectProtein getProtein() {
		return protein;
	}

	/**
	 * @param protein
	 *            the protein to set
	 */
	public void setProtein(ProjectProtein protein) {
		this.protein = protein;
	}

	/**
	 * @return the precedingResidue
	 */
	public AminoAcid getPrecedingResidue() {
		return precedingResidue;
	}

	/**
	 * @param precedingResidue
	 *            the precedingResidue to set
	 */
	public void setPrecedingResidue(AminoAcid precedingResidue) {
		this.precedingResidue = precedingResidue;
	}

	/**
	 * @return the followingResidue
	 */
	public AminoAcid getFollowingResidue() {
		return followingResidue;
	}

	/**
	 * @param followingResidue
	 *            the followingResidue to set
	 */
	public void setFollowingResidue(AminoAcid followingResidue) {
		this.followingResidue = followingResidue;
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

	/**
	 * @return the annotation map
	 */
	public Map<String, ProjectPeptideAnnotation> getAnnotations() {
		return annotations;
	}
	
	/**
	 * @param annotations
	 *            the annotations to set
	 */
	public void setAnnotations(Map<String, ProjectPeptideAnnotation> annotations) {
		this.annotations = annotations;
	}
	
	/**
	 * Adds an annotation
	 * 
	 * @param annotation
	 *            the annotation
	 */
	public void addAnnotation(ProjectPeptideAnnotation annotation) {
		annotations.put(annotation.getSource().getName(), annotation);
	}

	/**
	 * Gets the annotation created by a given source
	 * 
	 * @param name
	 *            the name of the source that created the annotation
	 * @return the annotation
	 */
	public ProjectPeptideAnnotation getAnnotation(String name) {
		return annotations.get(name);
	}

	/* (non-Javadoc)
	 * @see org.jalberex.aebersoldlab.tiqam.db.BaseTiqamEntity#getIdentityPropertyValues()
	 */
	@Override
	protected Object[] getIdentityPropertyValues() {
		return new Object[] { getProject(), getPeptide(), getProtein(), getPrecedingResidue(), getFollowingResidue() };
	}	
}
