/*
 * Defines the read-only, sortable columns of the protein table, one enum constant per column with
 * its title, width and alignment. Each constant supplies only getValue; getText turns that value
 * into display text, with null shown as an empty string, and compare orders rows with
 * LangUtils.compare on the same values. Editing calls throw, so the columns only display data.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectProtein;
import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabase;

/**
 * Protein info columns.
 * 
 * 
 */
public enum ProjectProteinColumn implements TableWidgetColumn<ProjectProtein> {
    NAME("Name", 200, SWT.LEFT) {
        @Override
        public String getValue(ProjectProtein projectProtein) {
            // Null when the protein has no default accession; getText then shows an empty cell.
            return projectProtein.getDefaultAccession() == null ? null : projectProtein
                    .getDefaultAccession().getName();
        }
    },
    DATABASE("Database", 100, SWT.LEFT) {
        @Override
        public SequenceDatabase getValue(ProjectProtein projectProtein) {
            return projectProtein.getDefaultAccession() == null ? null : projectProtein
                    .getDefaultAccession().getSequenceDatabase();
        }
    },
    ACCESSION("Accession", 200, SWT.LEFT) {
        @Override
        public String getValue(ProjectProtein projectProtein) {
            // Unlike NAME and DATABASE, this column returns "" rather than null when there is no
            // default accession, so its sort value is an empty string instead of null.
            return projectProtein.getDefaultAccession() == null ? "" : projectProtein
                    .getDefaultAccession().getNumber();
        }
    },
    LENGTH("Length", 75, SWT.LEFT) {
        @Override
        public Integer getValue(ProjectProtein projectProtein) {
            return projectProtein.getProtein().getSequenceLength();
        }
    },
    SEQUENCE("Sequence (first 20 AA)", 200, SWT.LEFT) {
        @Override
        public String getValue(ProjectProtein projectProtein) {
            // Only an abbreviated sequence is shown, as the title states the first 20 amino acids.
            return projectProtein.getProtein().getSequenceAbbreviation();
        }
    },
    PEPTIDES("Peptides", 150, SWT.LEFT) {
        @Override
        public Integer getValue(ProjectProtein projectProtein) {
            return projectProtein.countPeptides();
        }
    };

    private final String title;
    private final int width;
    private final int alignment;


    ProjectProteinColumn(String title, int width, int alignment) {
        this.title = title;
        this.width = width;
        this.alignment = alignment;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getText(ProjectProtein o) {
        // Every cell goes through getValue, so any null value becomes "" rather than the text
        // "null".
        Object value = getValue(o);
        if (value == null)
            return "";
        else
            return value.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract Comparable getValue(ProjectProtein t);

    /**
     * {@inheritDoc}
     */
    @Override
    public void setText(String txt, ProjectProtein t) {
        // The column is read-only, so any attempt to write a cell throws.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValue(Object value, ProjectProtein t) {
        throw new UnsupportedOperationException();
    }

    public boolean validate(String str) {
        throw new UnsupportedOperationException();
    }

    public int getWidth() {
        return width;
    }

    public int getAlignment() {
        return alignment;
    }

    public boolean isSortable() {
        // Every column can be sorted; sorting uses compare below.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(ProjectProtein o1, ProjectProtein o2) {
        // Sorts on the raw Comparable values rather than the text, so LENGTH and PEPTIDES sort by
        // number, for example 9 before 10.
        return LangUtils.compare(getValue(o1), getValue(o2));
    }
}
