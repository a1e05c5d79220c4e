/*
 * Shows a project's peptides in a table that gains one extra column for each peptide annotation
 * source, next to a table of those sources, a protein and peptide count summary and an action that
 * adds annotations. addControls builds the layout and must run before projectUpdated, which
 * reloads the sources, rebuilds the annotation columns, fills the peptide table and summary, and
 * then fills the source table. The annotationColumns map, keyed by column title, is shared by the
 * full refresh, the add and remove helpers and the source listener, so columns that change outside
 * a full refresh stay in step with the table. Deleting a source only runs a database transaction;
 * no table is edited directly at that point.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.rcp.commands.CommandDescriptor;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.FormBuilder;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotationSource;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotationSourceDao;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.project.ProjectDao;
import org.jalberex.aebersoldlab.tiqam.project.SequenceSummary;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptide;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptideDao;

/**
 * Editor page to edit/view Project Peptide List
 * 
 * 
 */
public class ProjectPeptideEditorPage extends AbstractProjectEditorPage<ProjectPeptide> {
    public static final String ID = "peptides";

    public static final String TITLE = "Peptides";

    private TableViewer peptides;

    private TableViewer annotationSources;

    private Text proteinCount;

    private Text peptideCount;

    /**
     * Tracks only the annotation columns, keyed by title (the source name), so they can be removed
     * without touching the fixed ProjectPeptideColumn columns.
     */
    private Map<String, ProjectPeptideAnnotationColumn> annotationColumns = new HashMap<String, ProjectPeptideAnnotationColumn>();

    /**
     * Registers two entity listeners: one keeps the peptide table current, and the other keeps the
     * annotation source table current and adds or drops the matching peptide column. Each listener
     * reports its entity's project id and its target viewer, and both viewers are read when an
     * event arrives, after addControls has set them.
     */
    public ProjectPeptideEditorPage(ProjectEditor editor) {
        super(editor, ID, TITLE);

        HibernateUtil.addEntityListener(
                ProjectPeptide.class,
                new TableUpdateListener<ProjectPeptide>() {
                    @Override
                    protected Long getEntityProjectId(ProjectPeptide entity) {
                        return entity.getProject().getId();
                    }

                    @Override
                    protected TableViewer getViewer() {
                        return peptides;
                    }
                });

        HibernateUtil.addEntityListener(
                ProjectPeptideAnnotationSource.class,
                new TableUpdateListener<ProjectPeptideAnnotationSource>() {
                    @Override
                    protected boolean insert(ProjectPeptideAnnotationSource entity,
                            List<ProjectPeptideAnnotationSource> input) {
                        // A column is added only when the base insert reports that the source
                        // table needs a refresh, so an insert the base class does not act on
                        // leaves the peptide columns unchanged.
                        boolean refresh = super.insert(entity, input);
                        if (refresh) {
                            addAnnotationColumn(entity);
                        }
                        return refresh;
                    }

                    @Override
                    protected boolean delete(ProjectPeptideAnnotationSource entity,
                            List<ProjectPeptideAnnotationSource> input) {
                        // The same rule applies to removal: the peptide column goes away only when
                        // the base delete reports a change.
                        boolean refresh = super.delete(entity, input);
                        if (refresh) {
                            removeAnnotationColumn(entity);
                        }
                        return refresh;
                    }

                    @Override
                    protected Long getEntityProjectId(ProjectPeptideAnnotationSource entity) {
                        return entity.getProjectId();
                    }

                    @Override
                    protected TableViewer getViewer() {
                        return annotationSources;
                    }
                });
    }

    @Override
    protected void addControls(FormBuilder builder) {
        // The order of this chain fixes the indexes used below: the header holds the peptide
        // table; column 0 holds the Annotations section with its table in row 0 and the Delete
        // push box in row 1; column 1 holds the Summary section with two display fields, followed
        // by the Actions section.
        builder.header().table(false, 15).endChild().column(400).section("Annotations", false).table(false, 10)
                .endRow().pushBox(SWT.RIGHT, new String[] { "Delete" }).endChild().endChild().column(200)
                .section("Summary", false).displayField("Proteins:", false).displayField("Peptides:", false).endChild()
                .commandSection("Actions", null, new CommandDescriptor[] { new CommandDescriptor(
                        "org.jalberex.aebersoldlab.tiqam.annotation.annotatePeptides",
                        "Add Peptide Annotations", "Annotate peptides using imported data.") {

                    public Object execute() {
                        Integer rc = (Integer) super.execute();
                        // A zero result from the annotate command triggers a full reload, because
                        // the new annotation columns and their values are only picked up by
                        // refreshPeptideTable.
                        if (rc == 0) {
                            // the new column's values come with the peptides
                            projectUpdated(getProject());
                        }

                        return rc;
                    }
                } }).endChild().finish();

        peptides = new TableViewer((Table) builder.getHeader().get(0, 0));
        SwtUtils.prepareTableViewer(peptides, ProjectPeptideColumn.values(), ProjectPeptideColumn.PROTEIN);
        annotationSources = new TableViewer((Table) builder.getColumn(0).getSection(0).get(0, 0));
        SwtUtils.prepareTableViewer(
                annotationSources,
                ProjectPeptideAnnotationSourceColumn.values(),
                ProjectPeptideAnnotationSourceColumn.NAME);

        // Composite row 1 of the Annotations section is the push box, and its first child is the
        // only button, "Delete".
        Button delete = (Button) builder.getColumn(0).getSection(0).getCompositeRow(1).getChildControl(0, 0);
        delete.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                final ProjectPeptideAnnotationSource source = SwtUtils.getSelection(annotationSources);
                // With nothing selected, the click does nothing.
                if (source != null) {
                    HibernateUtil.runInTransaction_Quiet(new ITransactionRunnable() {
                        public void run(Transaction tx) {
                            ProjectPeptideAnnotationSourceDao.getInstance().makeTransient(source);
                        }
                    });
                }
            }
        });
        // Index 1 of rows 0 and 1 is taken as the text control of the "Proteins:" and "Peptides:"
        // display fields, in the order they were built.
        proteinCount = (Text) builder.getColumn(1).getSection(0).get(0, 1);
        peptideCount = (Text) builder.getColumn(1).getSection(0).get(1, 1);
    }

    /**
     * The base update runs first, then the peptide table, then the source table; each table runs
     * its own query for the sources.
     */
    protected void projectUpdated(Project project) {
        super.projectUpdated(project);

        refreshPeptideTable(project);
        refreshAnnotationSourceTable(project);
    }

    private void refreshPeptideTable(Project project) {
        // Build up mapping between column title and column object of columns
        // added for
        // peptide annotations.
        SwtUtils.removeTableColumns(peptides, annotationColumns, ProjectPeptideColumn.PROTEIN);
        // The map is emptied after the columns are removed so that addAnnotationColumn rebuilds it
        // only from the sources that still exist.
        annotationColumns.clear();

        List<ProjectPeptideAnnotationSource> sources = DaoUtils.select(
                ProjectPeptideAnnotationSourceDao.getInstance(), "SelectProjectPeptideAnnotationSourcesByProjectId",
                "projectId", project.getId());

        for (ProjectPeptideAnnotationSource source : sources) {
            addAnnotationColumn(source);
        }

        // The input is set after all annotation columns exist, so every column is present when the
        // rows are loaded.
        peptides.setInput(DaoUtils.select(ProjectPeptideDao.getInstance(), "SelectProjectPeptidesByProjectId",
                "projectId", project.getId()));

        // The counts come from a separate summary query, not from the size of the peptide list.
        SequenceSummary summary = ProjectDao.getInstance().findSummary(project.getId());
        proteinCount.setText(String.valueOf(summary.getProteinCount()));
        peptideCount.setText(String.valueOf(summary.getPeptideCount()));
    }

    private void refreshAnnotationSourceTable(Project project) {
        annotationSources.setInput(DaoUtils.select(ProjectPeptideAnnotationSourceDao.getInstance(),
                "SelectProjectPeptideAnnotationSourcesByProjectId", "projectId", project.getId()));
    }

    protected String getFormTitle(Project project) {
        // Appends the page title, so a base title of "P1" becomes "P1 > Peptides".
        return super.getFormTitle(project) + " > " + TITLE;
    }

    private void addAnnotationColumn(ProjectPeptideAnnotationSource source) {
        IAnnotationFactory<?, ?> factory = source.getAnnotationFactory();
        // The width is the factory's data length times ten; for example, a data length of 12 gives
        // a width of 120.
        ProjectPeptideAnnotationColumn column = new ProjectPeptideAnnotationColumn(source.getName(),
                factory.getType(), factory.getDataLength() * 10);

        // A second source with the same name replaces the earlier map entry.
        annotationColumns.put(column.getTitle(), column);

        SwtUtils.addTableColumn(peptides, column);
    }

    private void removeAnnotationColumn(ProjectPeptideAnnotationSource entity) {
        // The column is looked up by the source's name, which is the title it was stored under; if
        // the name is not tracked, nothing is removed.
        ProjectPeptideAnnotationColumn column = annotationColumns.remove(entity.getName());
        if (column != null) {
            // A one-entry map lets the same removeTableColumns call used in the full refresh drop
            // just this column.
            Map<String, ProjectPeptideAnnotationColumn> columns = Collections.singletonMap(column.getTitle(),
                    column);
            SwtUtils.removeTableColumns(peptides, columns, ProjectPeptideColumn.PROTEIN);
        }
    }
}
