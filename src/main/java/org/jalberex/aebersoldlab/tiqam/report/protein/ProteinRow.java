package org.jalberex.aebersoldlab.tiqam.report.protein;

import org.jalberex.aebersoldlab.tiqam.report.ReportRow;

/**
 * A protein of a report with the number of its peptides in the report.
 */
public class ProteinRow extends ReportRow {
    private String name;
    private int numPeptides;

    public ProteinRow(String name, int numPeptides) {
        if (name == null) {
            throw new IllegalArgumentException("'name' must not be null");
        }
        this.name = name;
        this.numPeptides = numPeptides;
    }

    public String getName() {
        return name;
    }

    public Integer getNumPeptides() {
        return numPeptides;
    }
}
