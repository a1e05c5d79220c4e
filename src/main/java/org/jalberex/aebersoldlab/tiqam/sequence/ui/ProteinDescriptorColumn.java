/*
 * Defines the columns of the protein tables. Each constant supplies a title, a width, an SWT
 * alignment and a comparable value. getText and compare are derived from that value, so sorting
 * follows each column's own type. Editing is not supported. The two static methods build the
 * import and digestion column sets: one checkbox column followed by the shared descriptive
 * columns.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.ui;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabase;

public enum ProteinDescriptorColumn implements TableWidgetColumn<ProteinDescriptor> {
    /**
     * A checkbox column, so it shows no text; its Boolean value still allows sorting by checked
     * state.
     */
    SELECTED_FOR_IMPORT("", 25, SWT.CENTER) {
        @Override
        public String getText(ProteinDescriptor proteinDescriptor) {
            return "";
        }
        
        @Override
        public Boolean getValue(ProteinDescriptor proteinDescriptor) {
            return proteinDescriptor.isSelectedForImport();
        }
    },

    SELECTED_FOR_DIGESTION("", 25, SWT.CENTER) {
        @Override
        public String getText(ProteinDescriptor proteinDescriptor) {
            return "";
        }
        
        @Override
        public Boolean getValue(ProteinDescriptor proteinDescriptor) {
            return proteinDescriptor.isSelectedForDigestion();
        }
    },

    /**
     * Null when there is no default accession; getText turns that into an empty cell.
     */
    NAME("Name", 200, SWT.LEFT) {
        @Override
        public String getValue(ProteinDescriptor proteinDescriptor) {
            return proteinDescriptor.getDefaultAccession() == null ?
                null : proteinDescriptor.getDefaultAccession().getName();
        }
    },

    DATABASE("Database", 100, SWT.LEFT) {
        @Override
        public SequenceDatabase getValue(ProteinDescriptor proteinDescriptor) {
            return (proteinDescriptor.getDefaultAccession() == null) ?
                null : proteinDescriptor.getDefaultAccession().getSequenceDatabase();
        }
    },

    /**
     * Returns an empty string rather than null when there is no accession, unlike NAME and
     * DATABASE.
     */
    ACCESSION("Accession", 200, SWT.LEFT) {
        @Override
        public String getValue(ProteinDescriptor proteinDescriptor) {
            return proteinDescriptor.getDefaultAccession() == null ? "" :
                proteinDescriptor.getDefaultAccession().getNumber();
        }
    },

    LENGTH("Length", 75, SWT.LEFT) {
        @Override
        public Integer getValue(ProteinDescriptor proteinDescriptor) {
            return proteinDescriptor.getProtein().getSequenceLength();
        }
    },

    SEQUENCE("Sequence (first 20 AA)", 200, SWT.LEFT) {
        @Override
        public String getValue(ProteinDescriptor proteinDescriptor) {
            return proteinDescriptor.getProtein().getSequenceAbbreviation();
        }
    },
    ;

    /**
     * Relies on the two checkbox constants being declared first. With seven constants the array
     * holds six: slot 0 is SELECTED_FOR_IMPORT, then the five constants from index 2 (NAME through
     * SEQUENCE) are copied in. Adding or reordering constants changes this set.
     */
    public static ProteinDescriptorColumn[] getImportColumns() {
        ProteinDescriptorColumn[] cols = new ProteinDescriptorColumn[values().length - 1];
        cols[0] = SELECTED_FOR_IMPORT;
        System.arraycopy(values(), 2, cols, 1, values().length - 2);
        return cols;
    }

    /**
     * Same layout as getImportColumns but led by the digestion checkbox column.
     */
    public static ProteinDescriptorColumn[] getDigestionColumns() {
        ProteinDescriptorColumn[] cols = new ProteinDescriptorColumn[values().length - 1];
        cols[0] = SELECTED_FOR_DIGESTION;
        System.arraycopy(values(), 2, cols, 1, values().length - 2);
        return cols;
    }

    private final String title;
    private final int width;
    private final int alignment;

    <T> ProteinDescriptorColumn(String title, int width, int alignment) {
        this.title = title;
        this.width = width;
        this.alignment = alignment;
    }
    
    public String getTitle() {
        return title;
    }

    /**
     * Default text for the value columns; the checkbox constants override it to show nothing.
     */
    public String getText(ProteinDescriptor proteinDescriptor) {
        Object value = getValue(proteinDescriptor);
        return value == null ? "" : value.toString();
    }

    /**
     * Raw Comparable so that compare can order String, Integer, Boolean and database values alike.
     */
    public abstract Comparable getValue(ProteinDescriptor proteinDescriptor);

    /**
     * The columns are read-only; any edit attempt throws.
     */
    public void setText(String text, ProteinDescriptor element) {
        throw new UnsupportedOperationException();
    }

    public void setValue(Object value, ProteinDescriptor element) {
        throw new UnsupportedOperationException();
    }

    public boolean validate(String text) {
        throw new UnsupportedOperationException();
    }

    public int getWidth() {
        return width;
    }

    public int getAlignment() {
        return alignment;
    }

    public boolean isSortable() {
        return true;
    }

    /**
     * Orders rows by this column's value through LangUtils.compare.
     */
    public int compare(ProteinDescriptor first, ProteinDescriptor second) {
        return LangUtils.compare(getValue(first), getValue(second));
    }
}
