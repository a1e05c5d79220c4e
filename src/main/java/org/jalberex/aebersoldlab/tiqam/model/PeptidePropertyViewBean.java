package org.jalberex.aebersoldlab.tiqam.model;

/**
 *  <p>This bean is used to display {@link Peptide} data
 * on the overview sheet <em>without</em>
 * the triple hierarchy mess
 * required when using {@link Peptide} with {@link Protein} and {@link Transition}.</p>
 *
 * <p>This <strong>must</strong> be used for data display <strong>only</strong>,
 * <strong>it cant be persisted.</strong></p>
 */
public class PeptidePropertyViewBean {
    private String proteinName = null;
    private String peptideSequence = null;
    private String modifiedPeptideSequence = null;
    private Float bestMS2Score = null;
    private PeptideValidation peptideValidation = null;
    private Float retentionTime = null;
    private String peptideComment = null;
    private String transitionComment = null;
    private Long peptideId;
    private Object proteinId; // this can either be a long (id) value or a form value placeholder

    public Float getBestMS2Score() {
        return bestMS2Score;
    }

    public void setBestMS2Score(Float bestMS2Score) {
        this.bestMS2Score = bestMS2Score;
    }

    public String getModifiedPeptideSequence() {
        return modifiedPeptideSequence;
    }

    public void setModifiedPeptideSequence(String modifiedPeptideSequence) {
        this.modifiedPeptideSequence = modifiedPeptideSequence;
    }

    public String getPeptideComment() {
        return peptideComment;
    }

    public void setPeptideComment(String peptideComment) {
        this.peptideComment = peptideComment;
    }

    public String getPeptideSequence() {
        return peptideSequence;
    }

    public void setPeptideSequence(String peptideSequence) {
        this.peptideSequence = peptideSequence;
    }

    public PeptideValidation getPeptideValidation() {
        return peptideValidation;
    }

    public void setPeptideValidation(PeptideValidation peptideValidation) {
        this.peptideValidation = peptideValidation;
    }

    public String getProteinName() {
        return proteinName;
    }

    public void setProteinName(String proteinName) {
        this.proteinName = proteinName;
    }

    public Float getRetentionTime() {
        return retentionTime;
    }

    public void setRetentionTime(Float retentionTime) {
        this.retentionTime = retentionTime;
    }

    public String getTransitionComment() {
        return transitionComment;
    }

    public void setTransitionComment(String transitionComment) {
        this.transitionComment = transitionComment;
    }

    public void setPeptideId(Long peptideId) {
        this.peptideId = peptideId;
    }
    public void setProteinId(Long id) {
        this.proteinId = id;
    }

    public Object getProteinId() {
        return proteinId;
    }

    public void setProteinId(Object proteinId) {
        this.proteinId = proteinId;
    }

    public Long getPeptideId() {
        return peptideId;
    }
}
