package org.jalberex.aebersoldlab.tiqam.organism.dialog;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.organism.Sample;
import org.jalberex.aebersoldlab.tiqam.preferences.PreferencesUtils;

/**
 * Columns in the sample table.
 */
public enum SampleTableColumn implements TableWidgetColumn<Sample>
{
    NAME("Name", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getName(); }
    },
    MODIFICATIONS("Modifications", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getModifications(); }
        public String getText(final Sample sample) { return sample.getModifications().getName(); }
    },
    DATE("Date", 100, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getDate(); }
        public String getText(final Sample sample) { return PreferencesUtils.formatDate(sample.getDate()); }
    },
    SITE("Site", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getAnatomicalSite(); }
    },
    STAGE("Stage", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getDevelopmentStage(); }
    },
    PATHOLOGY("Pathology", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getPathology(); }
    },
    CELL_TYPE("Cell Type", 150, SWT.LEFT) {
        public Object getValue(final Sample sample) { return sample.getCellType(); }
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
        throw new UnsupportedOperationException();
    }

    public void setValue(final Object value, final Sample element)
    {
        throw new UnsupportedOperationException();
    }

    public boolean validate(final String text)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isSortable() { return true; }

    public int compare(final Sample o1, final Sample o2)
    {
        return LangUtils.compare(getText(o1), getText(o2));
    }
}
