/*
 * Columns of the transition report table, each reading one field of a TransitionRow. The shared
 * getText and compare work on the value from each constant's getValue, so most columns sort by
 * their natural type: strings alphabetically, Float and Integer numerically, Duration by its own
 * ordering. RETENTION_TIME and FRAGMENT override the text or the order where the raw value is not
 * what should be shown or compared. TransitionReportFormat refers to these constants directly to
 * build its export layouts. Cells cannot be edited.
 */
package org.jalberex.aebersoldlab.tiqam.report.transition;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;

public enum TransitionColumn
implements TableWidgetColumn<TransitionRow> {

    /**
     * Must stay the first constant because fileColumns drops index 0.
     */
    SELECTED("", 50, SWT.CENTER, false) {
        @Override
        public String getValue(TransitionRow row) {
            return "";
        }
    },
    PROTEIN("Protein", 200, SWT.LEFT, true) {
        @Override
        public String getValue( final TransitionRow row ) {
            return row.getProtein();
        }
    },
    PEPTIDE("Peptide", 200, SWT.LEFT, true) {
        @Override
        public String getValue( final TransitionRow row ) {
            return row.getPeptideSequence();
        }
    },
    RETENTION_TIME("RT", 100, SWT.LEFT, true) {
        @Override
        public Duration getValue( final TransitionRow row ) {
            return row.getRetentionTime();
        }

        // Only the display converts to minutes; sorting still uses the Duration from getValue, so
        // order is unaffected by the unit shown.
        @Override
        public String getText( final TransitionRow row ) {
            Duration rt = row.getRetentionTime();
            // A missing retention time gives an empty cell rather than failing on the conversion.
            return rt == null ? "" : String.valueOf( rt.convertTo( TimeScale.MINUTE ) );
        }
    },
    MAX_INTENSITY("cps", 100, SWT.LEFT, true) {
        @Override
        public Float getValue( final TransitionRow row ) {
            return row.getMaxIntensity();
        }
    },
    PRECURSOR_MZ("Prec [m/z]", 100, SWT.LEFT, true) {
        @Override
        public Float getValue( final TransitionRow row ) {
            return row.getPrecursorMz();
        }
    },
    PRECURSOR_CHARGE("z", 100, SWT.LEFT, true) {
        @Override
        public Integer getValue( final TransitionRow row ) {
            return row.getPrecursorCharge();
        }
    },
    FRAGMENT("frag", 100, SWT.LEFT, true) {

        @Override
        public String getValue( final TransitionRow row ) {
            return row.getIonLabel();
        }

        // Sorting goes by ion series name and then numerically by ion number, not by the label
        // text, so y2 sorts before y10, while comparing the labels as strings would put y10 first.
        // Ion charge takes no part, so y++3 and y3 compare as equal.
        @Override
        public int compare( final TransitionRow r1 , final TransitionRow r2 ) {
            int c = r1.getIonSeries().name().compareTo( r2.getIonSeries().name() );
            if( c == 0 )
                c = new Integer( r1.getIonNumber() ).compareTo( r2.getIonNumber() );

            return c;
        }
    },
    MZ("[m/z]", 100, SWT.LEFT, true) {
        @Override
        public Float getValue( final TransitionRow row ) {
            return row.getMz();
        }
    },
    COLLISION_ENERGY("CE", 100, SWT.LEFT, true) {
        @Override
        public Float getValue( final TransitionRow row ) {
            return row.getCollisionEnergy();
        }
    },

    /**
     * Comments are shown but cannot be sorted.
     */
    COMMENT("Comment", 300, SWT.LEFT, false) {
        @Override
        public String getValue( final TransitionRow row ) {
            return row.getComment();
        }
    };

    public static TransitionColumn[] fileColumns() {
        // Depends on SELECTED being declared first.
        return LangUtils.subarray( TransitionColumn.values() , 1 ); //omit the SELECTED column
    }

    private String title;
    private int width;
    private int alignment;
    private boolean sortable;

    private TransitionColumn( final String name ,
                              final int width ,
                              final int alignment ,
                              final boolean sortable ) {
        this.title = name;
        this.width = width;
        this.alignment = alignment;
        this.sortable = sortable;
    }

    public String getTitle()  {
        return this.title;
    }

    public int getWidth() {
        return this.width;
    }

    public int getAlignment() {
        return this.alignment;
    }

    @Override
    public abstract Comparable getValue( final TransitionRow row );

    @Override
    public String getText( final TransitionRow row ) {
        Object value = this.getValue( row );
        // Missing values display as empty cells.
        if( value == null ) return "";

        return value.toString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare( final TransitionRow r1 , final TransitionRow r2 ) {
        Comparable v1 = this.getValue( r1 );
        Comparable v2 = this.getValue( r2 );

        // Comparison works on the typed values from getValue; FRAGMENT is the only constant that
        // replaces this order.
        return LangUtils.compare( v1 , v2 );
    }

    @Override
    public void setValue( Object value , final TransitionRow row ) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setText( final String text , final TransitionRow row ) {
        throw new UnsupportedOperationException();
    }

    public boolean validate( String text ) {
        throw new UnsupportedOperationException();
    }

    public boolean isSortable() {
        return this.sortable;
    }
}
