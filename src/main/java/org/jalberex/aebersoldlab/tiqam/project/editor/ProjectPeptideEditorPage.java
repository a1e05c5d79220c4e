package org.jalberex.aebersoldlab.tiqam.project.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.rcp.commands.CommandDescriptor;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.FormBuilder;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotationSource;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotationSourceDao;
import org.jalberex.aebersoldlab.tiqam.project.Project;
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

    private Map<String, ProjectPeptideAnnotationColumn> annotationColumns = new HashMap<String, ProjectPeptideAnnotationColumn>();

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
                        boolean refresh = super.insert(entity, input);
                        if (refresh) {
                            addAnnotationColumn(entity);
                        }
                        return refresh;
                    }

                    @Override
                    protected boolean delete(ProjectPeptideAnnotationSource entity,
                            List<ProjectPeptideAnnotationSource> input) {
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
        builder.header().table(false, 15).endChild().column(400).section("Annotations", false).table(false, 10)
                .endRow().pushBox(SWT.RIGHT, new String[] { "Delete" }).endChild().endChild().column(200)
                .section("Summary", false).displayField("Proteins:", false).displayField("Peptides:", false).endChild()
                .commandSection("Actions", null, new CommandDescriptor[] { new CommandDescriptor(
                        "org.jalberex.aebersoldlab.tiqam.annotation.annotatePeptides",
                        "Add Peptide Annotations", "Annotate peptides using imported data.") {

                    public Object execute() {
                        Integer rc = (Integer) super.execute();
                        if (rc == 0) {
                            refreshAnnotationSourceTable(getProject());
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
    }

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
        annotationColumns.clear();

        List<ProjectPeptideAnnotationSource> sources = DaoUtils.select(
                ProjectPeptideAnnotationSourceDao.getInstance(), "SelectProjectPeptideAnnotationSourcesByProjectId",
                "projectId", project.getId());

        for (ProjectPeptideAnnotationSource source : sources) {
            addAnnotationColumn(source);
        }

        peptides.setInput(DaoUtils.select(ProjectPeptideDao.getInstance(), "SelectProjectPeptidesByProjectId",
                "projectId", project.getId()));
    }

    private void refreshAnnotationSourceTable(Project project) {
        annotationSources.setInput(DaoUtils.select(ProjectPeptideAnnotationSourceDao.getInstance(),
                "SelectProjectPeptideAnnotationSourcesByProjectId", "projectId", project.getId()));
    }

    protected String getFormTitle(Project project) {
        return super.getFormTitle(project) + " > " + TITLE;
    }

    private void addAnnotationColumn(ProjectPeptideAnnotationSource source) {
        IAnnotationFactory<?, ?> factory = source.getAnnotationFactory();
        ProjectPeptideAnnotationColumn column = new ProjectPeptideAnnotationColumn(source.getName(),
                factory.getType(), factory.getDataLength() * 10);

        annotationColumns.put(column.getTitle(), column);

        SwtUtils.addTableColumn(peptides, column);
    }

    private void removeAnnotationColumn(ProjectPeptideAnnotationSource entity) {
        ProjectPeptideAnnotationColumn column = annotationColumns.remove(entity.getName());
        if (column != null) {
            Map<String, ProjectPeptideAnnotationColumn> columns = Collections.singletonMap(column.getTitle(),
                    column);
            SwtUtils.removeTableColumns(peptides, columns, ProjectPeptideColumn.PROTEIN);
        }
    }
}
