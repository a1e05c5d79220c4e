/*
 * Fixes how a protein report is written to file: comma-separated, with no header line, using every
 * ProteinColumn except the selection column.
 */
package org.jalberex.aebersoldlab.tiqam.report.protein;

import org.jalberex.aebersoldlab.core.sv.SvFormat;
import org.jalberex.aebersoldlab.core.table.TableColumn;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.tiqam.report.ReportFormat;

public class ProteinReportFormat
implements ReportFormat<ProteinRow> {

    @Override
    public boolean writeHeader() {
        return false;
    }


    /**
     * Taking the subarray from index 1 depends on SELECTED being the first constant, and
     * reordering ProteinColumn would drop a different column.
     */
    @SuppressWarnings("unchecked")
    @Override
    public TableColumn<ProteinRow>[] getColums() {
        // protein reports do not include a "selected" column
        return LangUtils.subarray( ProteinColumn.values() , 1 );
    }

    @Override
    public SvFormat getFileFormat() {
        return SvFormat.CSV;
    }

    @Override
    public String getFileExtension() {
        // The extension follows the CSV format returned above.
        return this.getFileFormat().getExtension();
    }
}
