/*
 * Report page view titled "Proteins" that lists ProteinRow entries with all ProteinColumn
 * constants, the selection column included.
 */
package org.jalberex.aebersoldlab.tiqam.report.protein;

import org.jalberex.aebersoldlab.tiqam.report.AbstractReportPageView;

public class ProteinReportPageView
extends AbstractReportPageView<ProteinRow,ProteinColumn> {

    public static final String ID = "mrm.view.proteinReportPage";

    public ProteinReportPageView() {
        super( "Proteins" , ProteinRow.class , ProteinColumn.class , ProteinColumn.values() );
    }


}
