package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotationSource;

/**
 * Table column for project peptide annotation sources.
 */
public enum ProjectPeptideAnnotationSourceColumn implements TableWidgetColumn<ProjectPeptideAnnotationSource>
{
    NAME("Name", 150, SWT.LEFT)
    {
        public String getValue(ProjectPeptideAnnotationSource source) { return source.getName(); }
    },
    TYPE("Type", 150, SWT.LEFT)
    {
        public String getValue(ProjectPeptideAnnotationSource source) { return source.getType(); }
    },
    SOURCE("Source", 250, SWT.LEFT)
    {
        public String getValue(ProjectPeptideAnnotationSource source) { return source.getDetails(); }
    },
    NUMBER("Annotations", 150, SWT.LEFT)
    {
        public Integer getValue(ProjectPeptideAnnotationSource source) { return source.getAnnotations().size(); }
    };

    private final String title;
    private final int width;
    private final int alignment;

    <T> ProjectPeptideAnnotationSourceColumn(String title, int width, int alignment)
    {
        this.title = title;
        this.width = width;
        this.alignment = alignment;
    }

    public String getTitle() { return title; }

    /**
     * Get the text contents of the column for the specified element.
     *
     * @param source the ProjectPeptideAnnotationSource
     * @return the text value
     */
    public String getText(ProjectPeptideAnnotationSource source)
    {
        Object value = getValue(source);
        if(value == null)
        {
            return "";
        }

        return value.toString();
    }

    /**
     * Get the value of this column.
     *
     * @param source the ProjectPeptideAnnotationSource
     * @return the value
     */
    public abstract Comparable getValue(ProjectPeptideAnnotationSource source);

    /**
     * Set the text contents of the column for the specified element.
     *
     * @param value the text value to set
     * @param source the ProjectPeptideAnnotationSource to update
     */
    public void setText(String value, ProjectPeptideAnnotationSource source)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Update the specified element with the specified value
     *
     * @param value the value to set
     * @param element the element to update
     */
    public void setValue(Object value, ProjectPeptideAnnotationSource element)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Validate the proposed value for this column.
     *
     * @param value the proposed value
     * @return true if the value is valid; false otherwise
     */
    public boolean validate(String value)
    {
        throw new UnsupportedOperationException();
    }

    public int getWidth() { return width; }
    public int getAlignment() { return alignment; }
    public boolean isSortable() { return true; }

    /**
     * Do perform sorting for this column.
     * @param p1 the first object to compare
     * @param p2 the second object to compare
     * @return -1 if less, 0 if equal, 1 if greater
     */
    @SuppressWarnings({"unchecked"})
    public int compare(ProjectPeptideAnnotationSource p1, ProjectPeptideAnnotationSource p2)
    {
        return LangUtils.compare(getValue(p1), getValue(p2));
    }
}
