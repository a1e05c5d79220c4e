/*
 * Defines the read-only columns of the transition table. Each constant carries a title, width and
 * alignment, and pulls a value from a TransitionTableRow that serves both for display text and for
 * sorting. Every column is sortable, and every editing call throws UnsupportedOperationException.
 */
package org.jalberex.aebersoldlab.tiqam.peptide;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;

public enum TransitionTableColumn implements TableWidgetColumn<TransitionTableRow> {

    /**
     * refreshTransitionTableInput sorts by this column when any row has a peak intensity;
     * otherwise it sorts by Q3.
     */
    MRM_PEAK_INTENS("c/s", 60, SWT.LEFT) {
        public Comparable<?> getValue(TransitionTableRow element) {
            return element.getMrmMaxIntensity();
        }
    },

    Q1("prec m/z", 70, SWT.LEFT) {
        public Comparable<?> getValue(TransitionTableRow element) {
            return element.getQ1();
        }
    },

    Z1("z", 25, SWT.LEFT) {
        public Comparable<?> getValue(TransitionTableRow element) {
            return element.getZ1();
        }
    },

    ILABEL("frag", 40, SWT.LEFT) {
        public Comparable<?> getValue(TransitionTableRow element) {
            return element.getQ3Label();
        }
    },

    Q3("m/z", 60, SWT.LEFT) {
        public Comparable<?> getValue(TransitionTableRow element) {
            return element.getQ3();
        }
    },

    CE("CE", 60, SWT.LEFT) {
        public Comparable<?> getValue(TransitionTableRow element) {
            return element.getCollisionEnergy();
        }
    },

    DWELLTIME("dwell", 50, SWT.LEFT) {
        public Comparable<?> getValue(TransitionTableRow element) {
            return element.getDwellTime();
        }
    },
    ;

    public String getTitle() {
        return title;
    }

    public int getAlignment() {
        return alignment;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSortable() {
        return true;
    }

    TransitionTableColumn(String title, int width, int alignment) {
        this.title = title;
        this.width = width;
        this.alignment = alignment;
    }

    /**
     * Cells cannot be edited; this method, setText and validate always throw.
     */
    public void setValue(Object value, TransitionTableRow element) {
        throw new UnsupportedOperationException();
    }

    /**
     * A null value shows as empty text; any other value uses its toString.
     */
    public String getText(TransitionTableRow element) {
        Object value = getValue(element);

        return value == null ? "" : value.toString();
    }

    public void setText(String text, TransitionTableRow element) {
        throw new UnsupportedOperationException();
    }

    public boolean validate(String text) {
        throw new UnsupportedOperationException();
    }

    public abstract Comparable<?> getValue(TransitionTableRow element);

    /**
     * Sorting compares the raw values rather than the text, so 9.5 sorts before 10.0 even though
     * "10.0" would come first as text. How nulls are ordered is left to LangUtils.compare.
     */
    public int compare(TransitionTableRow o1, TransitionTableRow o2) {
        Comparable c1 = getValue(o1);
        Comparable c2 = getValue(o2);

        return LangUtils.compare(c1, c2);
    }

    private String title;
    private int width;
    private int alignment;
}
