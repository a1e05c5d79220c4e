/*
 * Base form page for project editors, together with a reusable listener that keeps a table's rows
 * in step with database entity events. Page creation follows the experiment pages: header image,
 * then subclass controls through a FormBuilder, then the title from the Project in the editor
 * input. TableUpdateListener ignores events for entities of other projects. It applies insert,
 * update and delete to the viewer's row list in place and refreshes the viewer only when that list
 * changed.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.jalberex.aebersoldlab.core.db.DatabaseOperation;
import org.jalberex.aebersoldlab.core.db.EntityEvent;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.db.IEntityEventListener;
import org.jalberex.aebersoldlab.rcp.widgets.layout.FormBuilder;
import org.jalberex.aebersoldlab.tiqam.db.TiqamEntityEditorInput;
import org.jalberex.aebersoldlab.tiqam.project.Experiment;
import org.jalberex.aebersoldlab.tiqam.project.Project;

public abstract class AbstractProjectEditorPage<T extends IEntity<Long>> extends FormPage {

    /**
     * Subclasses supply the viewer to update and the way to read an entity's project id.
     */
    protected abstract class TableUpdateListener<E extends IEntity<Long>> implements IEntityEventListener<Long, E> {

        public void handleEvent(EntityEvent<Long, E> event) {
            TableViewer viewer = getViewer();

            // Events that arrive before the viewer exists are dropped.
            if (viewer == null) {
                return;
            }

            Project project = (Project) ((TiqamEntityEditorInput) getEditorInput()).getObject();
            E entity = event.getEntity();

            // Only entities whose project id equals the open project's id touch the table.
            if (project.getId().equals(getEntityProjectId(entity))) {
                // The viewer's input must be a modifiable List of E. It is edited directly, and
                // the viewer shows the change after refresh.
                List<E> input = (List) viewer.getInput();
                boolean refresh = false;

                switch (event.getType()) {
                    case INSERT:
                        refresh = insert(entity, input);
                        break;
                    case UPDATE:
                        refresh = update(entity, input);
                        break;
                    case DELETE:
                        refresh = delete(entity, input);
                        break;
                    // Any other event type leaves the list alone, and refresh stays false.
                    default:
                    //Do nothing.
                }

                if (refresh) {
                    viewer.refresh();
                }
            }

        }

        protected boolean insert(E entity, List<E> input) {
            // Appends at the end without checking for an existing row with the same id, so an
            // insert event for a listed entity adds a second row.
            return input.add(entity);
        }

        // Replaces the old row with the updated entity.
        protected boolean update(E entity, List<E> input) {
            // Delete removes the row by id and insert appends, so the updated row moves to the
            // end. An update for an entity that is not yet listed still adds it.
            boolean deleted = delete(entity, input);
            boolean inserted = insert(entity, input);

            return deleted || inserted;
        }

        /**
         * Compares ids with equals and removes only the first matching row. Returns false when no
         * row has that id, so no refresh follows.
         */
        protected boolean delete(E entity, List<E> input) {
            Iterator<E> itr = input.iterator();

            while (itr.hasNext()) {
                if (itr.next().getId().equals(entity.getId())) {
                    itr.remove();
                    return true;
                }
            }

            return false;
        }

        protected abstract TableViewer getViewer();

        protected abstract Long getEntityProjectId(E entity);
    }

    protected AbstractProjectEditorPage(ProjectEditor editor, String id, String title) {
        super(editor, id, title);
    }

    protected void createFormContent(IManagedForm managedForm) {
        managedForm.getForm().setImage(getEditor().getTitleImage());
        managedForm.getToolkit().decorateFormHeading(managedForm.getForm().getForm());
        addControls(new FormBuilder(managedForm));

        // Called after addControls so that the subclass's controls exist when projectUpdated runs.
        refreshProject();
    }

    protected abstract void addControls(FormBuilder builder);

    protected Project getProject() {
        return (Project) ((TiqamEntityEditorInput) getEditorInput()).getObject();
    }

    protected void refreshProject() {
        projectUpdated(getProject());
    }

    protected void projectUpdated(Project project) {
        getManagedForm().getForm().setText(getFormTitle(project));
    }

    protected String getFormTitle(Project project) {
        return project.getName();
    }

    /**
     * Hook that does nothing by default; subclasses override it to react to experiment changes.
     */
    protected void experimentUpdated(Experiment experiment, DatabaseOperation eventType) {

    }

    protected boolean isReadOnly() {
        // The page's editor must be an AbstractProjectEditor for this cast to hold.
        return ((AbstractProjectEditor) getEditor()).isReadOnly();
    }


}
