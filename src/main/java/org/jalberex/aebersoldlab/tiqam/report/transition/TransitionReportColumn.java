/*
 * Gives a TransitionColumn a different title for file export by passing it to TableColumnDecorator
 * and overriding only getTitle; MIDAS uses it for names such as "Q1 Mass".
 */
package org.jalberex.aebersoldlab.tiqam.report.transition;

import org.jalberex.aebersoldlab.core.table.TableColumnDecorator;

class TransitionReportColumn
extends TableColumnDecorator<TransitionRow> {

    private String title;

    TransitionReportColumn( final String title, final TransitionColumn delegate ) {
        super( delegate );
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }
}
