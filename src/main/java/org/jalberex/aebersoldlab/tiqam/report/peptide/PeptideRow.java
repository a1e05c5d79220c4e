/*
 * Holds one peptide line of a report, with values fixed at construction and read by PeptideColumn.
 * Protein and sequence are required and checked in the constructor. Validation, retention time,
 * intensity and comment may be null, and the columns show those as empty cells.
 */
package org.jalberex.aebersoldlab.tiqam.report.peptide;

import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.tiqam.model.PeptideValidation;
import org.jalberex.aebersoldlab.tiqam.report.ReportRow;

public class PeptideRow extends ReportRow {

    /**
     * Matched against a protein row's name to group this peptide under it.
     */
    private String protein;
    private String sequence;
    private PeptideValidation validation;
    private Duration retentionTime;
    private Float maxIntensity;
    private String comment;

    public PeptideRow(String protein, String sequence, PeptideValidation validation, Duration retentionTime, Float maxIntensity, String comment) {

        if (protein == null) {
            throw new IllegalArgumentException("'protein' must not be null");
        }

        if (sequence == null) {
            throw new IllegalArgumentException("'sequence' must not be null");
        }

        this.protein = protein;
        this.sequence = sequence;
        this.validation = validation;
        this.retentionTime = retentionTime;
        this.maxIntensity = maxIntensity;
        this.comment = comment;
    }

    public String getProtein() {
        return protein;
    }

    public String getSequence() {
        return sequence;
    }

    public PeptideValidation getValidation() {
        return validation;
    }

    public Duration getRetentionTime() {
        return retentionTime;
    }

    public Float getMaxIntensity() {
        return maxIntensity;
    }

    public String getComment() {
        return comment;
    }
}
