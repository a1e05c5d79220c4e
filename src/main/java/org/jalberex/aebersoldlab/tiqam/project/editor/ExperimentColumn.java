/*
 * Read-only table columns for listing experiments. Each constant gives its header, width,
 * alignment and sortability, plus a getValue that drives both the cell text and sorting. Setting
 * text or values, and validating, throw UnsupportedOperationException.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.project.Experiment;

enum ExperimentColumn implements TableWidgetColumn<Experiment> {
    NAME("Name", 150, SWT.LEFT, true){
        public Comparable<?> getValue(Experiment exp) {
            return exp.getName();
        }
    },
    SAMPLE("Sample", 150, SWT.LEFT, true){
        public Comparable<?> getValue(Experiment exp) {
            // Expects the experiment to have a sample attached; a null sample makes this throw
            // NullPointerException.
            return exp.getSample().getName();
        }
    };

    private String title;
    private int width;
    private int alignment;
    private boolean sortable;


    ExperimentColumn(String name, int width, int alignment, boolean sortable) {
        title = name;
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

    public String getText(Experiment row) {
        Object value = getValue(row);

        // A null value shows as an empty cell rather than the text "null".
        if (value == null) {
            return "";
        }

        return value.toString();
    }

    public int compare(Experiment e1, Experiment e2) {
        // Sorting compares the same values that are displayed, through LangUtils.compare.
        return LangUtils.compare(getValue(e1), getValue(e2));
    }

    public void setText(String text, Experiment element) {
        // Cells cannot be edited: any attempt to set text or values, or to validate text, throws.
        throw new UnsupportedOperationException();
    }

    public abstract Comparable getValue(Experiment exp);

    public void setValue(Object value, Experiment element) {
        throw new UnsupportedOperationException();
    }

    public boolean validate(String text) {
        throw new UnsupportedOperationException();
    }

    public boolean isSortable() {
        return sortable;
    }
}
