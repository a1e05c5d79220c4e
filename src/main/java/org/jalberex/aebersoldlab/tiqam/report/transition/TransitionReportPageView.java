/*
 * Report page view titled "Transitions" that lists TransitionRow entries with every
 * TransitionColumn, the selection column included. It also supplies the transitions that belong to
 * a protein or peptide row from another report. getChildren scans the whole page on each call and
 * keeps matching transitions in page order.
 */
package org.jalberex.aebersoldlab.tiqam.report.transition;

import java.util.LinkedList;
import java.util.List;

import org.jalberex.aebersoldlab.tiqam.report.AbstractReportPageView;
import org.jalberex.aebersoldlab.tiqam.report.ReportPage;
import org.jalberex.aebersoldlab.tiqam.report.ReportRow;
import org.jalberex.aebersoldlab.tiqam.report.peptide.PeptideRow;
import org.jalberex.aebersoldlab.tiqam.report.protein.ProteinRow;

public class TransitionReportPageView
extends AbstractReportPageView<TransitionRow,TransitionColumn> {

    public static final String ID = "mrm.view.transitionReportPage";

    public TransitionReportPageView() {
        super( "Transitions" , TransitionRow.class , TransitionColumn.class , TransitionColumn.values() );
    }

    @Override
    protected List<TransitionRow> getChildren( final ReportRow ancestor ) {
        List<TransitionRow> children = new LinkedList<TransitionRow>();

        ReportPage<TransitionRow> page = this.getReportPage();
        for( TransitionRow transRow : page ) {
            // Protein rows match by exact protein name. Peptide rows match against the
            // transition's unmodified sequence, so transitions of differently modified forms are
            // all included. Any other ancestor type yields an empty list.
            if( ancestor instanceof ProteinRow ) {
                ProteinRow protRow = (ProteinRow)ancestor;
                if( protRow.getName().equals( transRow.getProtein() ) )
                    children.add( transRow );
            }
            else if( ancestor instanceof PeptideRow ) {
                PeptideRow pepRow = (PeptideRow)ancestor;

                if( pepRow.getSequence().equals( transRow.getPeptideSequence() ) )
                    children.add( transRow );
            }
        }

        return children;
    }
}
