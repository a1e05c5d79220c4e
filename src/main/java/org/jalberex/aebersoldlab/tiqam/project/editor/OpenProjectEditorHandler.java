package org.jalberex.aebersoldlab.tiqam.project.editor;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorInput;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.core.collections.MapTreeNode;
import org.jalberex.aebersoldlab.rcp.commands.OpenEditorHandler;
import org.jalberex.aebersoldlab.tiqam.db.TiqamEntityEditorInput;
import org.jalberex.aebersoldlab.tiqam.project.Project;

/**
 * Command handler for opening a project in the project editor.
 */
public class OpenProjectEditorHandler extends OpenEditorHandler
{
    public OpenProjectEditorHandler() {
        super(ProjectEditor.ID);
    }

    /**
     * Get an editor input for the specified selection.
     *
     * @param selection the selection
     * @return an editor input for the handler
     * @throws ExecutionException if an error occurs
     */
    @Override
    protected IEditorInput getEditorInputFromSelection(List<?> selection) throws ExecutionException
    {
        Object obj = selection.get(0);
        if(obj instanceof MapTreeNode)
        {
            IMapTreeNode<Long, Object> node = (IMapTreeNode<Long, Object>)obj;
            return new TiqamEntityEditorInput<Project>((Project)node.getData(), Project.class);
        }

        return super.getEditorInputFromSelection(selection);
    }

    /**
     * Get an editor input for the specified event.
     *
     * @param event the event
     * @return an editor input for the handler
     * @throws ExecutionException if an error occurs
     */
    protected IEditorInput getEditorInputFromEvent(ExecutionEvent event) throws ExecutionException
    {
        Long id = (Long) event.getObjectParameterForExecution(
                "org.jalberex.aebersoldlab.tiqam.project.openProjectEditor_projectId");
        return new TiqamEntityEditorInput<Project>(id, Project.class);
    }
}
