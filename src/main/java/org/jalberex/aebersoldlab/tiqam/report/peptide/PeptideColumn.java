/*
 * Defines the columns of the peptide report table, each with a title, a width, an SWT alignment
 * and a sortable flag. Each column's getValue pulls one Comparable field from a PeptideRow. Both
 * display text and sorting come from getValue, so a column's sort and text change together unless
 * it overrides getText. The columns are read-only: the editing methods throw.
 */
package org.jalberex.aebersoldlab.tiqam.report.peptide;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.model.PeptideValidation;

public enum PeptideColumn implements TableWidgetColumn<PeptideRow> {


    /**
     * Its value is always empty, so it displays nothing. It is the column PeptideReportFormat
     * drops from saved files.
     */
    SELECTED("", 50, SWT.CENTER, false) {
        @Override
        public String getValue(PeptideRow row) {
            return "";
        }
    },
    PROTEIN("Protein", 200, SWT.LEFT, true) {
        @Override
        public String getValue(PeptideRow row) {
            return row.getProtein();
        }
    },
    PEPTIDE("Peptide", 200, SWT.LEFT, true) {
        @Override
        public String getValue(PeptideRow row) {
            return row.getSequence();
        }
    },
    VALIDATION("Validation", 100, SWT.LEFT, true) {
        @Override
        public PeptideValidation getValue(PeptideRow row) {
            return row.getValidation();
        }
    },
    RETENTION_TIME("RT", 100, SWT.LEFT, true) {
        @Override
        public Duration getValue(PeptideRow row) {
            return row.getRetentionTime();
        }

        // Overrides the default text so the cell shows the retention time converted to minutes
        // rather than the Duration's own text. Sorting still uses the Duration itself.
        @Override
        public String getText(PeptideRow row) {
            Duration rt = row.getRetentionTime();
            return rt == null ? "" : String.valueOf(rt.convertTo(TimeScale.MINUTE));
        }
    },
    MAX_INTENSITY("cps", 100, SWT.LEFT, true) {
        @Override
        public Float getValue(PeptideRow row) {
            return row.getMaxIntensity();
        }
    },
    COMMENT("Comment", 300, SWT.LEFT, false) {
        @Override
        public String getValue(PeptideRow row) {
            return row.getComment();
        }
    };

    private String title;
    private int width;
    private int alignment;
    private boolean sortable;

    PeptideColumn(String name, int width, int alignment, boolean sortable) {
        this.title = name;
        this.width = width;
        this.alignment = alignment;
        this.sortable = sortable;
    }

    public int getAlignment() {
        return alignment;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Null values, such as a missing validation or intensity, render as an empty cell; any other
     * value uses its toString.
     */
    public String getText(PeptideRow row) {
        Object value = getValue(row);
        if (value == null) {
            return "";
        } else {
            return value.toString();
        }
    }

    /**
     * Sorting compares the getValue results of both rows, so order follows each value type's
     * natural ordering, with nulls passed on to LangUtils.compare.
     */
    public int compare(PeptideRow r1, PeptideRow r2) {
        return LangUtils.compare(getValue(r1), getValue(r2));
    }

    /**
     * Raw Comparable lets each constant narrow the return type to its own field type, such as
     * Duration or Float.
     */
    public abstract Comparable getValue(PeptideRow row);

    /**
     * Every edit entry point throws, so the table must not make these columns editable.
     */
    public void setValue(Object value, PeptideRow element) {
        throw new UnsupportedOperationException();
    }

    public void setText(String text, PeptideRow element) {
        throw new UnsupportedOperationException();
    }

    public boolean validate(String text) {
        throw new UnsupportedOperationException();
    }

    public boolean isSortable() {
        return sortable;
    }
}
