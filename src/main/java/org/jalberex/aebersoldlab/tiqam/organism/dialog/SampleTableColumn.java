/*
 * Defines the sample table's columns as enum constants that each read and write one Sample
 * property. The table form uses getText for display and sorting, and validate and setText when a
 * field is saved. The text-based defaults are overridden where the value is not a string: the
 * modification scheme displays its name, and the date is formatted and parsed with the preference
 * date format.
 */
package org.jalberex.aebersoldlab.tiqam.organism.dialog;

import java.text.ParseException;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.modification.ModificationScheme;
import org.jalberex.aebersoldlab.tiqam.organism.Sample;
import org.jalberex.aebersoldlab.tiqam.preferences.PreferencesUtils;

/**
 * Columns in the sample table.
 */
public enum SampleTableColumn implements TableWidgetColumn<Sample>
{
    NAME("Name", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getName(); }
        public void setValue(final Object value, final Sample sample) { sample.setName((String)value); }
    },
    DESCRIPTION("Description", 0, SWT.NULL) {
        public Object getValue(final Sample sample) { return sample.getDescription(); }
        public void setValue(final Object value, final Sample sample) { sample.setDescription((String)value); }
    },
    MODIFICATIONS("Modifications", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getModifications(); }
        // Displays the scheme's name rather than the scheme object's toString, or an empty string
        // when no scheme is set.
        public String getText(final Sample sample) { return (sample.getModifications() == null ? "" : sample.getModifications().getName()); }
        public void setValue(final Object value, final Sample sample) { sample.setModifications((ModificationScheme)value); }
    },
    DATE("Date", 100, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getDate(); }
        public String getText(final Sample sample) { return (sample.getDate() == null ? "" : PreferencesUtils.formatDate(sample.getDate())); }
        public void setValue(final Object value, final Sample sample) { sample.setDate((Date)value); }
        // Text is parsed with the preference date format; null text, or text that fails to parse,
        // stores a null date.
        public void setText(final String text, final Sample sample) { setValue(text == null ? null : parse(text), sample); }
        // Text the preference format cannot parse is invalid.
        public boolean validate(final String text) { return parse(text) != null; }
    },
    SITE("Site", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getAnatomicalSite(); }
        public void setValue(final Object value, final Sample sample) { sample.setAnatomicalSite((String)value); }
    },
    STAGE("Stage", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getDevelopmentStage(); }
        public void setValue(final Object value, final Sample sample) { sample.setDevelopmentStage((String)value); }
    },
    PATHOLOGY("Pathology", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getPathology(); }
        public void setValue(final Object value, final Sample sample) { sample.setPathology((String)value); }
    },
    CELL_TYPE("Cell Type", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getCellType(); }
        public void setValue(final Object value, final Sample sample) { sample.setCellType((String)value); }
    };

    private String title;
    private int width;
    private int alignment;

    SampleTableColumn(final String displayName,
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

    public String getText(final Sample element)
    {
        final Object value = getValue(element);

        return (value == null ? "" : value.toString());
    }

    public void setText(final String text, final Sample element)
    {
        setValue(text, element);
    }

    /**
     * Abstract, so each constant must supply its own setter; as a result every column here is
     * writable, unlike the organism table's count column.
     */
    public abstract void setValue(final Object value, final Sample element);

    /**
     * Any text is accepted unless a column overrides this, as DATE does.
     */
    public boolean validate(final String text)
    {
        return true;
    }

    /**
     * Turns a parse failure into null, which DATE's validate treats as invalid and DATE's setText
     * stores as no date.
     */
    private static Date parse(final String text)
    {
        try
        {
            return PreferencesUtils.parseDate(text);
        }
        catch (ParseException ex)
        {
            return null;
        }
    }

    public boolean isSortable() { return true; }

    /**
     * Compares displayed text, so modifications sort by scheme name and dates sort by their
     * formatted string. That string order is chronological only if the preference format arranges
     * the date that way.
     */
    public int compare(final Sample o1, final Sample o2)
    {
        return LangUtils.compare(getText(o1), getText(o2));
    }
}
