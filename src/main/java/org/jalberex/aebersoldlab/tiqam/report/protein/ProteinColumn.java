/*
 * Defines the three columns of the protein report table, each reading one value from a ProteinRow
 * for display, text and sorting. Each constant supplies only its getValue body. The shared getText
 * and compare both work from that value, so a new column needs just a new constant. Cells are
 * read-only: the setters and validate throw UnsupportedOperationException.
 */
package org.jalberex.aebersoldlab.tiqam.report.protein;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;

public enum ProteinColumn
implements TableWidgetColumn<ProteinRow> {

    /**
     * SELECTED shows no value and cannot be sorted; ProteinReportFormat drops the first constant
     * by position, so this one must stay declared first.
     */
    SELECTED("", 50, SWT.CENTER, false) {
        @Override
        public String getValue(ProteinRow row) {
            return "";
        }
    },
    PROTEIN("Protein", 200, SWT.LEFT, true) {
        @Override
        public String getValue(ProteinRow row) {
            return row.getName();
        }
    },
    PEPTIDES("Peptides", 200, SWT.LEFT, true) {
        // Returning an Integer rather than text makes the column sort numerically, so 9 peptides
        // orders before 10 instead of after.
        @Override
        public Integer getValue(ProteinRow row) {
            return row.getNumPeptides();
        }
    };

    private String title;
    private int width;
    private int alignment;
    private boolean sortable;

    private ProteinColumn( final String name ,
                           final int width ,
                           final int alignment ,
                           final boolean sortable ) {
        this.title = name;
        this.width = width;
        this.alignment = alignment;
        this.sortable = sortable;
    }

    public String getTitle() {
        return this.title;
    }

    public int getWidth() {
        return this.width;
    }

    public int getAlignment() {
        return this.alignment;
    }

    @Override
    public abstract Comparable getValue( final ProteinRow row );

    @Override
    public String getText( final ProteinRow row ) {
        Object value = this.getValue( row );
        // A missing value becomes an empty cell instead of the text "null".
        if( value == null ) return "";

        return value.toString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare( final ProteinRow r1 , final ProteinRow r2 ) {
        // Sorting uses the typed values from getValue, not the displayed text, so numbers compare
        // as numbers and strings alphabetically.
        Comparable v1 = this.getValue( r1 );
        Comparable v2 = this.getValue( r2 );

        return LangUtils.compare( v1 , v2 );
    }

    @Override
    public void setValue( Object value , final ProteinRow row ) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setText( final String text , final ProteinRow row ) {
        throw new UnsupportedOperationException();
    }

    public boolean validate( String text ) {
        throw new UnsupportedOperationException();
    }

    public boolean isSortable() {
        return this.sortable;
    }
}
