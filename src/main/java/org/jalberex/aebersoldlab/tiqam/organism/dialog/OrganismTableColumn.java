/*
 * Defines the organism table's three columns. Each supplies a title, width and alignment, plus how
 * to read a value from an Organism and, where editable, write it back. Display text and default
 * sort order are both derived from that value.
 */
package org.jalberex.aebersoldlab.tiqam.organism.dialog;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;

/**
 * Columns in the organism table.
 */
public enum OrganismTableColumn implements TableWidgetColumn<Organism>
{
    NAME("Name", 150, SWT.LEFT) {
        public Object getValue(final Organism organism) { return organism.getName(); }
        public void setValue(final Object value, final Organism organism) { organism.setName((String)value); }
    },
    DESCRIPTION("Description", 800, SWT.LEFT) {
        public Object getValue(final Organism organism) { return organism.getDescription(); }
        public void setValue(final Object value, final Organism organism) { organism.setDescription((String)value); }
    },
    /**
     * Read-only, because it keeps the no-op setValue. It sorts numerically, so 9 samples come
     * before 10, whereas text order would put "10" first.
     */
    SAMPLES("Samples", 50, SWT.CENTER) {
        public Object getValue(final Organism organism) { return organism.getSamples().size(); }
        public int compare(final Organism o1, final Organism o2) { return o1.getSamples().size() - o2.getSamples().size(); }
    };

    private String title;
    private int width;
    private int alignment;

    OrganismTableColumn(final String displayName,
                        final int width,
                        final int alignment)
    {
        title = displayName;
        this.width = width;
        this.alignment = alignment;
    }

    public String getTitle() { return title; }

    public int getWidth() { return width; }

    public int getAlignment() { return alignment; }

    public String getText(final Organism element)
    {
        final Object value = getValue(element);

        // Null values display as an empty string, and the default compare uses this text.
        return (value == null ? "" : value.toString());
    }

    public void setText(final String text, final Organism element)
    {
        setValue(text, element);
    }

    /**
     * Default for columns without their own setter, so edits to those columns are dropped.
     */
    public void setValue(final Object value, final Organism element)
    {
        // read-only column
    }

    public boolean validate(final String text)
    {
        return true;
    }

    public boolean isSortable() { return true; }

    public int compare(final Organism o1, final Organism o2)
    {
        return LangUtils.compare(getText(o1), getText(o2));
    }
}
