package org.jalberex.aebersoldlab.tiqam.export;

import org.jalberex.aebersoldlab.core.util.ComparisonOperator;
import org.jalberex.aebersoldlab.tiqam.model.PeptideValidation;

class ExportCriteria {

	boolean hasProteinCriteria() {
		if (this.getProteinOp() != null
				&& this.getProteinPeptides() != null
				&& this.getProteinPeptidesType() != null) {
			return true;
		}

		return false;
	}

	boolean hasPeptideCriteria() {
		if (this.getPeptidesPerProtein() != null
				&& this.getPeptideRankingStrategy() != null) {
			return true;
		}

		return false;
	}

	boolean hasMs2Criteria() {
		if (this.getMs2Op() != null && this.getMs2Score() != null) {
			return true;
		}

		return false;
	}

	boolean hasValidationCriteria() {
		if (this.getValidationOp() != null && this.getValidation() != null) {
			return true;
		}

		return false;
	}

	boolean hasTransitionCriteria() {
		if (this.getTransitionsPerPeptide() != null
				&& this.getTransitionRankingStrategy() != null) {
			return true;
		}

		return false;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	String getName() {
		return name;
	}

	/**
	 * @return the projectId
	 */
	Long getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId
	 *            the projectId to set
	 */
	void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @param experimentId
	 *            the experimentId to set
	 */
	void setExperimentId(Long experimentId) {
		this.experimentId = experimentId;
	}

	/**
	 * @return the experimentId
	 */
	Long getExperimentId() {
		return experimentId;
	}

	/**
	 * @param proteinOp
	 *            the proteinOp to set
	 */
	void setProteinOp(ComparisonOperator proteinOp) {
		this.proteinOp = proteinOp;
	}

	/**
	 * @return the proteinOp
	 */
	ComparisonOperator getProteinOp() {
		return proteinOp;
	}

	/**
	 * @param proteinPeptides
	 *            the proteinPeptides to set
	 */
	void setProteinPeptides(Integer proteinPeptides) {
		this.proteinPeptides = proteinPeptides;
	}

	/**
	 * @return the proteinPeptides
	 */
	Integer getProteinPeptides() {
		return proteinPeptides;
	}

	/**
	 * @return the proteinPeptidesType
	 */
	PeptidesType getProteinPeptidesType() {
		return proteinPeptidesType;
	}

	/**
	 * @param proteinPeptidesType
	 *            the proteinPeptidesType to set
	 */
	void setProteinPeptidesType(PeptidesType proteinPeptidesType) {
		this.proteinPeptidesType = proteinPeptidesType;
	}

	/**
	 * @param peptidesPerProtein
	 *            the peptidesPerProtein to set
	 */
	void setPeptidesPerProtein(Integer peptidesPerProtein) {
		this.peptidesPerProtein = peptidesPerProtein;
	}

	/**
	 * @return the peptidesPerProtein
	 */
	Integer getPeptidesPerProtein() {
		return peptidesPerProtein;
	}

	/**
	 * @param peptideRanking
	 *            the peptideRanking to set
	 */
	void setPeptideRankingStrategy(RankingStrategy peptideRanking) {
		this.peptideRankingStrategy = peptideRanking;
	}

	/**
	 * @return the peptideRanking
	 */
	RankingStrategy getPeptideRankingStrategy() {
		return peptideRankingStrategy;
	}

	/**
	 * @param ms2Op
	 *            the ms2Op to set
	 */
	void setMs2Op(ComparisonOperator ms2Op) {
		this.ms2Op = ms2Op;
	}

	/**
	 * @return the ms2Op
	 */
	ComparisonOperator getMs2Op() {
		return ms2Op;
	}

	/**
	 * @param ms2Score
	 *            the ms2Score to set
	 */
	void setMs2Score(Float ms2Score) {
		this.ms2Score = ms2Score;
	}

	/**
	 * @return the ms2Score
	 */
	Float getMs2Score() {
		return ms2Score;
	}

	/**
	 * @param validationOp
	 *            the validationOp to set
	 */
	void setValidationOp(ComparisonOperator validationOp) {
		this.validationOp = validationOp;
	}

	/**
	 * @return the validationOp
	 */
	ComparisonOperator getValidationOp() {
		return validationOp;
	}

	/**
	 * @param validation
	 *            the validation to set
	 */
	void setValidation(PeptideValidation validation) {
		this.validation = validation;
	}

	/**
	 * @return the validation
	 */
	PeptideValidation getValidation() {
		return validation;
	}

	/**
	 * @param transitionsPerPeptide
	 *            the transitionsPerPeptide to set
	 */
	void setTransitionsPerPeptide(Integer transitionsPerPeptide) {
		this.transitionsPerPeptide = transitionsPerPeptide;
	}

	/**
	 * @return the transitionsPerPeptide
	 */
	Integer getTransitionsPerPeptide() {
		return transitionsPerPeptide;
	}

	/**
	 * @return the transitionRankingStrategy
	 */
	RankingStrategy getTransitionRankingStrategy() {
		return transitionRankingStrategy;
	}

	/**
	 * @param transitionRankingStrategy
	 *            the transitionRankingStrategy to set
	 */
	void setTransitionRankingStrategy(
			RankingStrategy transitionRankingStrategy) {
		this.transitionRankingStrategy = transitionRankingStrategy;
	}

	private String name;
	private Long projectId;
	private Long experimentId;
	private ComparisonOperator proteinOp;
	private Integer proteinPeptides;
	private PeptidesType proteinPeptidesType;
	private Integer peptidesPerProtein;
	private RankingStrategy peptideRankingStrategy;
	private ComparisonOperator ms2Op;
	private Float ms2Score;
	private ComparisonOperator validationOp;
	private PeptideValidation validation;
	private Integer transitionsPerPeptide;
	private RankingStrategy transitionRankingStrategy;
}
