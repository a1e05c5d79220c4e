/*
 * Base editor for one named entity that keeps its input in step with the project tree. The
 * constructor registers a ProjectManager listener, which dispose removes. A full tree update looks
 * the entity up again by id, and if it is gone the user chooses between closing and read-only
 * mode. Node updates are posted to the UI thread. A node for the edited entity closes the editor
 * on delete and refreshes the entity otherwise; a node under the edited entity goes to
 * handleChildNodeUpdated. setInput records the id that all of this matching depends on.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.core.db.DatabaseOperation;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.editors.DatabaseDependantFormEditor;
import org.jalberex.aebersoldlab.tiqam.db.INamedTiqamEntity;
import org.jalberex.aebersoldlab.tiqam.db.TiqamEntityEditorInput;
import org.jalberex.aebersoldlab.tiqam.project.ProjectAdapter;
import org.jalberex.aebersoldlab.tiqam.project.ProjectManager;
import org.jalberex.aebersoldlab.tiqam.project.ProjectTree;

public abstract class AbstractProjectEditor<T extends INamedTiqamEntity> extends DatabaseDependantFormEditor<Long, T>{

    private Class<T> entityType;
    private Long entityId;
    private boolean readOnly = false;
    private ProjectAdapter projectListener;

    protected AbstractProjectEditor(Class<T> type){
        entityType = type;

        // The listener is kept in a field so that dispose can remove the very same instance.
        ProjectManager.addProjectListener(projectListener = new ProjectAdapter() {
            @Override
            public void projectTreeUpdated(ProjectTree tree){
                updateInput(tree);
            }

            @Override
            public void projectTreeNodeUpdated(ProjectTree tree, final IMapTreeNode<Long, Object> parent,
                                               final IMapTreeNode<Long, Object> child, final DatabaseOperation eventType) {
                // the node events come from inside the commit: the pages (and their queries) follow it
                Display.getDefault().asyncExec(new Runnable() { public void run() {

                // A match on the child node itself is checked first, so it takes priority over a
                // match on its parent.
                if (isEditing(child.getData())){
                    if (DatabaseOperation.DELETE == eventType) {
                        close(false);
                    }
                    else {
                        // The unchecked cast holds because isEditing has already tested
                        // entityType.isInstance on this object.
                        updateEntity((T) child.getData());
                    }
                }
                else if (isEditing(parent.getData())){
                    handleChildNodeUpdated(child, eventType);
                }
                }});
            }
        });
    }

    @Override
    public void dispose() {
        // Unregistering first stops ProjectManager from calling back into an editor that is being
        // disposed.
        ProjectManager.removeProjectListener(projectListener);
        super.dispose();
    }

    @Override
    protected void setInput(IEditorInput input) {
        super.setInput(input);

        if (input != null){
            // Raw cast: the input must be a TiqamEntityEditorInput.
            TiqamEntityEditorInput<T> entityInput = (TiqamEntityEditorInput) input;
            // The id is cached separately so that tree events can still be matched after the
            // input's object is replaced.
            entityId = entityInput.getId();
            updateEntity(entityInput.getObject());
        }
    }

    protected void updateInput(ProjectTree tree) {
        // Until setInput has supplied an id, tree updates are ignored.
        if (entityId != null) {
            T newEntity = findEntity(tree, entityId);

            // A null result means the tree no longer holds this id. "Yes" closes without saving;
            // "No" switches to read-only mode, and nothing here ever switches it back.
            if (newEntity == null) {
                int result = Dialogs.yesNo(getSite().getShell(), "--- Deleted",
                    "This --- no longer exists. Click 'Yes' to close this ---; " +
                    "click 'No' to continue browsing this --- in read-only mode.");
                if (SWT.YES == result) {
                    close(false);
                }
                else {
                    setReadOnly();
                }
            }
            else {
                updateEntity(newEntity);
            }
        }
    }

    protected abstract T findEntity(ProjectTree tree, Long entityId);

    /**
     * Hook that does nothing by default; subclasses override it to react to inserts, updates or
     * deletes under the edited entity.
     */
    protected void handleChildNodeUpdated(IMapTreeNode<Long, Object> childNode, DatabaseOperation eventType) {

    }

    protected void updateEntity(T entity) {
        // The tab name is refreshed on every call. The input's object is replaced only when
        // LangUtils.nullOrEqual reports the two differ.
        setPartName(entity.getName());

        if (!LangUtils.nullOrEqual(entity, getEntityInput().getObject())) {
            getEntityInput().setObject(entity);
        }
    }

    protected boolean isEditing(Object obj) {

        // Both the class and the id must match, so an entity of another type that shares the id is
        // not treated as the edited one.
        if (entityType.isInstance(obj) &&
            LangUtils.notNullAndEqual(((INamedTiqamEntity) obj).getId(), entityId)) {
            return true;
        }
        else {
            return false;
        }
    }

    protected Long getEntityId() {
        return entityId;
    }

    protected TiqamEntityEditorInput<T> getEntityInput() {
        return (TiqamEntityEditorInput) getEditorInput();
    }

    protected T getEntity() {
        TiqamEntityEditorInput<T> input = getEntityInput();
        // Returns null when there is no input yet; ExperimentEditor.findEntity handles that null.
        return (input == null ? null : getEntityInput().getObject());
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    protected void setReadOnly() {
        readOnly = true;
    }
}
