/*
 * Selectable export formats for transition reports. Each fixes a display name, a separated-value
 * format, a file extension, whether a header line is written, and an ordered column list. Columns
 * come in three kinds: TransitionColumn constants used as they are, TransitionReportColumn
 * wrappers that rename one, and anonymous or static columns that compute a cell or fix its text.
 * The shorter constructor takes the extension from the SvFormat. MIDAS uses the longer one to set
 * the extension itself. toString returns the display name.
 */
package org.jalberex.aebersoldlab.tiqam.report.transition;

import org.jalberex.aebersoldlab.core.sv.SvFormat;
import org.jalberex.aebersoldlab.core.table.AbstractTableColumn;
import org.jalberex.aebersoldlab.core.table.StaticTableColumn;
import org.jalberex.aebersoldlab.core.table.TableColumn;
import org.jalberex.aebersoldlab.tiqam.report.ReportFormat;

public enum TransitionReportFormat
implements ReportFormat<TransitionRow> {

    /**
     * Five columns in the listed order, with no header line; the retention time is written through
     * RETENTION_TIME, so in minutes.
     */
    SIMPLE(
        "Simple (csv)",
        SvFormat.CSV,
        false,
        new TableColumn[] {
            TransitionColumn.PRECURSOR_MZ,
            TransitionColumn.MZ,
            TransitionColumn.RETENTION_TIME,
            TransitionColumn.PEPTIDE,
            TransitionColumn.COLLISION_ENERGY
        }
    ),

    /**
     * Also written without a header, so the titles given here never reach the file and consumers
     * rely on column order alone.
     */
    FULL( "Full (csv)" , SvFormat.CSV, false, new TableColumn[] {
            TransitionColumn.PROTEIN,
            TransitionColumn.PEPTIDE,
            TransitionColumn.PRECURSOR_CHARGE,
            TransitionColumn.PRECURSOR_MZ,
            new AbstractTableColumn<TransitionRow>() {
                public String getTitle() {
                    return "Charge";
                }
                @Override
                public String getText( final TransitionRow row ) {
                    // These anonymous columns call toString on the row's value directly, unlike
                    // TransitionColumn.getText, which turns a missing value into an empty cell.
                    return row.getIonCharge().toString();
                }
            },
            TransitionColumn.MZ,
            new AbstractTableColumn<TransitionRow>() {
                public String getTitle() {
                    return "Ion Series";
                }
                @Override
                public String getText( final TransitionRow row ) {
                    return row.getIonSeries().name();
                }
            }, new AbstractTableColumn<TransitionRow>() {
                public String getTitle() {
                    return "Ion Number";
                }
                @Override
                public String getText( final TransitionRow row ) {
                    return row.getIonNumber().toString();
                }
            },
            new StaticTableColumn( "Dwell Time" , "" ),
            TransitionColumn.COLLISION_ENERGY,
            new AbstractTableColumn<TransitionRow>() {
                public String getTitle() {
                    return "Modifications";
                }
                @Override
                public String getText( final TransitionRow row ) {
                    // The modified sequence is stored as given and may be null for unmodified
                    // peptides.
                    return row.getModifiedPeptideSequence();
                }
            }
    }),

    /**
     * Tab-separated, but saved with ".txt" rather than the format's own extension. It is the only
     * format here that writes a header line. Use, Start Position and End Position carry the same
     * fixed text on every row.
     */
    MIDAS("MIDAS (tsv)", SvFormat.TSV, ".txt", true, new TableColumn[] {
        new StaticTableColumn( "Use" , "Use" ),
        new TransitionReportColumn( "Q1 Mass" , TransitionColumn.PRECURSOR_MZ ),
        new TransitionReportColumn( "Q3 Mass" , TransitionColumn.MZ ),
        new TransitionReportColumn( "Sequence" , TransitionColumn.PEPTIDE ),
        new StaticTableColumn( "Start Position" , "1" ),
        new StaticTableColumn( "End Position" , "2" ),
        new TransitionReportColumn( "Fragment Type" , TransitionColumn.FRAGMENT ),
        new AbstractTableColumn<TransitionRow>() {
            public String getTitle() { return "Fragment Mass"; }
            // The cell holds TransitionRow.getPeptideMass, the monoisotopic mass of the whole
            // peptide, computed once per row and then cached.
            @Override
            public String getText( final TransitionRow row ) { return String.valueOf( row.getPeptideMass() ); }
        },
        new TransitionReportColumn( "Charge" , TransitionColumn.PRECURSOR_CHARGE ),
        new TransitionReportColumn( "CE" , TransitionColumn.COLLISION_ENERGY )
    });

    private final String displayName;
    private final SvFormat format;
    private final String fileExtension;
    private final boolean writeHeader;

    /**
     * The array passed to the constructor is kept as is and getColums returns that same instance,
     * so changing its elements changes the format for every later export.
     */
    @SuppressWarnings("unchecked")
    private final TableColumn<TransitionRow>[] columns;

    private TransitionReportFormat( final String displayName,
                                    final SvFormat format,
                                    final boolean writeHeader,
                                    final TableColumn... columns ) {
        // The file extension is taken from the separated-value format here.
        this( displayName, format, format.getExtension(), writeHeader, columns );
    }

    @SuppressWarnings("unchecked")
    private TransitionReportFormat( final String displayName,
                                    final SvFormat format,
                                    final String extension,
                                    final boolean writeHeader,
                                    final TableColumn... columns ) {
        this.displayName = displayName;
        this.format = format;
        this.fileExtension = extension;
        this.writeHeader = writeHeader;
        this.columns = columns;
    }

    @Override
    public boolean writeHeader() {
        return this.writeHeader;
    }

    @Override
    public SvFormat getFileFormat() { return this.format; }

    @Override
    public String getFileExtension() {
        return this.fileExtension;
    }

    @SuppressWarnings("unchecked")
    @Override
    public TableColumn<TransitionRow>[] getColums() { return this.columns; }

    @Override
    public String toString() {
        return this.displayName ;
    }
}
