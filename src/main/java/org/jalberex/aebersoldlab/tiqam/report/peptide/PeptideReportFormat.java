/*
 * Describes how peptide rows are saved: as CSV without a header line, using every PeptideColumn
 * except the first.
 */
package org.jalberex.aebersoldlab.tiqam.report.peptide;

import org.jalberex.aebersoldlab.core.sv.SvFormat;
import org.jalberex.aebersoldlab.core.table.TableColumn;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.tiqam.report.ReportFormat;

public class PeptideReportFormat implements ReportFormat<PeptideRow> {

    public boolean writeHeader() {
        return false;
    }

    public TableColumn<PeptideRow>[] getColums() {
        // Index 1 skips SELECTED only while it stays the first enum constant.
        return LangUtils.subarray(PeptideColumn.values(), 1);  //Skip the SELECTED column
    }

    public SvFormat getFileFormat() {
        return SvFormat.CSV;
    }

    public String getFileExtension() {
        return getFileFormat().getExtension();
    }
}
