package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptide;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectProtein;

/**
 * Table column for projectPeptides.
 */
public enum ProjectPeptideColumn implements TableWidgetColumn<ProjectPeptide>
{
    PROTEIN("Protein", 200, SWT.LEFT)
    {
        public String getValue(ProjectPeptide projectPeptide)
        {
            ProjectProtein projectProtein = projectPeptide.getProtein();
            return projectProtein.getDefaultAccession() == null ?
                    projectProtein.getProtein().getSequenceAbbreviation() :
                    projectProtein.getDefaultAccession().getName();
        }
    },
    PEPTIDE("Sequence", 100, SWT.LEFT)
    {
        public String getValue(ProjectPeptide projectPeptide) { return projectPeptide.getPeptide().getSequence(); }
    };

    private final String title;
    private final int width;
    private final int alignment;

    <T> ProjectPeptideColumn(String title, int width, int alignment)
    {
        this.title = title;
        this.width = width;
        this.alignment = alignment;
    }

    public String getTitle() { return title; }

    /**
     * Get the text contents of the column for the specified element.
     *
     * @param projectPeptide the ProjectPeptide
     * @return the text value
     */
    public String getText(ProjectPeptide projectPeptide)
    {
        Object value = getValue(projectPeptide);
        if(value == null)
        {
            return "";
        }

        return value.toString();
    }

    /**
     * Get the value of this column.
     *
     * @param projectPeptide the ProjectPeptide
     * @return the value
     */
    public abstract Comparable getValue(ProjectPeptide projectPeptide);

    /**
     * Set the text contents of the column for the specified element.
     *
     * @param value the text value to set
     * @param projectPeptide the ProjectPeptide to update
     */
    public void setText(String value, ProjectPeptide projectPeptide)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Update the specified element with the specified value
     *
     * @param value the value to set
     * @param element the element to update
     */
    public void setValue(Object value, ProjectPeptide element)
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
    public int compare(ProjectPeptide p1, ProjectPeptide p2)
    {
        return LangUtils.compare(getValue(p1), getValue(p2));
    }
}
