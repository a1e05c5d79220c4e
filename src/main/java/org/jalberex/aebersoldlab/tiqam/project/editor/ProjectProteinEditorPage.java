/*
 * Shows a project's proteins in one sortable table whose columns come from ProjectProteinColumn.
 * addControls creates the table viewer, an entity listener keeps it current when protein entities
 * change, and projectUpdated reloads all of the project's proteins by id.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.FormBuilder;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectProtein;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectProteinDao;

/**
 * Editor page to edit/view Project Protein List
 * 
 * 
 */
public class ProjectProteinEditorPage extends AbstractProjectEditorPage<ProjectProtein> {
    public static final String ID = "proteins";

    public static final String TITLE = "Proteins";

    private TableViewer proteins;

    public ProjectProteinEditorPage(ProjectEditor editor) {
        super(editor, ID, TITLE);

        // The listener reads the proteins field only when an event arrives, so it depends on
        // addControls having already created the viewer.
        HibernateUtil.addEntityListener(
                ProjectProtein.class,
                new TableUpdateListener<ProjectProtein>() {
                    @Override
                    protected Long getEntityProjectId(ProjectProtein entity) {
                        return entity.getProject().getId();
                    }

                    @Override
                    protected TableViewer getViewer() {
                        return proteins;
                    }
                });
    }

    @Override
    protected void addControls(FormBuilder builder) {
        // The header holds one table and nothing else, so the table is the cell at row 0, column
        // 0.
        builder.header().table(true, 20).endChild().finish();

        proteins = new TableViewer((Table) builder.getHeader().get(0, 0));
        // ACCESSION is passed as the column that prepareTableViewer treats specially, in the same
        // way PROTEIN is passed for the peptide page.
        SwtUtils.prepareTableViewer(proteins, ProjectProteinColumn.values(), ProjectProteinColumn.ACCESSION);
    }

    protected void projectUpdated(Project project) {
        super.projectUpdated(project);

        // The whole list is replaced from the query on each project update, after the base class
        // has handled the update.
        proteins.setInput(DaoUtils.select(ProjectProteinDao.getInstance(), "SelectProjectProteinsByProjectId",
                "projectId", project.getId()));
    }

    protected String getFormTitle(Project project) {
        // Appends the page title, so a base title of "P1" becomes "P1 > Proteins".
        return super.getFormTitle(project) + " > " + TITLE;
    }
}
