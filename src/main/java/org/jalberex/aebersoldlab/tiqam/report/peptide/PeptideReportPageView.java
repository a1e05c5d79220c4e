/*
 * Shows the peptide report page and, for tree display, finds the peptide rows that sit beneath a
 * protein row.
 */
package org.jalberex.aebersoldlab.tiqam.report.peptide;

import java.util.LinkedList;
import java.util.List;

import org.jalberex.aebersoldlab.tiqam.report.AbstractReportPageView;
import org.jalberex.aebersoldlab.tiqam.report.ReportPage;
import org.jalberex.aebersoldlab.tiqam.report.ReportRow;
import org.jalberex.aebersoldlab.tiqam.report.protein.ProteinRow;

public class PeptideReportPageView extends AbstractReportPageView<PeptideRow, PeptideColumn> {

    public static final String ID = "mrm.view.peptideReportPage";

    public PeptideReportPageView() {
        super("Peptides", PeptideRow.class, PeptideColumn.class, PeptideColumn.values());
    }

    /**
     * Scans all rows of the page and keeps those whose protein equals the ancestor's name, in page
     * order. The ancestor must be a ProteinRow, or the cast fails once the page has any row. For
     * example, an ancestor named P1 collects every row whose protein is P1.
     */
    protected List<PeptideRow> getChildren(ReportRow ancestor) {
        List<PeptideRow> children = new LinkedList<PeptideRow>();
        ReportPage<PeptideRow> page = getReportPage();
        for (PeptideRow pepRow : page) {
            ProteinRow protRow = (ProteinRow) ancestor;
            if (protRow.getName().equals(pepRow.getProtein())) {
                children.add(pepRow);
            }
        }
        return children;
    }
}
