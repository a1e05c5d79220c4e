package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.AbstractTableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotation;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptide;

/**
 * Table column for project peptide annotations.
 */
public class ProjectPeptideAnnotationColumn extends AbstractTableWidgetColumn<ProjectPeptide>
{
    private final Class<?> valueType;

    ProjectPeptideAnnotationColumn(String name, Class<?> type, int width)
    {
        super(name,
                Number.class.isAssignableFrom(type) ? SWT.RIGHT : SWT.LEFT,
                width,
                ProjectPeptide.class,
                1);
        valueType = type;
    }

    /**
     * Get the annotation type of this column.
     *
     * @return the annotation type
     */
    public Class<?> getAnnotationType() { return valueType; }

    /**
     * Get the text contents of the column for the specified element.
     *
     * @param element the element
     * @return the text value
     */
    public String getText(ProjectPeptide element)
    {
        ProjectPeptideAnnotation annotation = getValue(element);
        if(annotation == null || annotation.getValue() == null)
        {
            return "";
        }

        return annotation.getValue().toString();
    }

    /**
     * Get the value of this column.
     *
     * @param element the element
     * @return the value
     */
    public ProjectPeptideAnnotation getValue(ProjectPeptide element)
    {
        return element.getAnnotation(this.getTitle());
    }

    /**
     * Do perform sorting for this column.
     * @param o1 the first object to compare
     * @param o2 the second object to compare
     * @return -1 if less, 0 if equal, 1 if greater
     */
    @Override
    public int doCompare(ProjectPeptide o1, ProjectPeptide o2)
    {
        ProjectPeptideAnnotation a1 = o1.getAnnotation(getTitle());
        ProjectPeptideAnnotation a2 = o2.getAnnotation(getTitle());
        return LangUtils.compare(
                a1 == null ? null : a1.getValue(),
                a2 == null ? null : a2.getValue());
    }
}
