/*
 * Opens the experiment editor from either a selection or a command execution. A selected tree node
 * supplies its Experiment directly, and other selections fall back to the base handler. A command
 * execution supplies only an experiment id, and the handler wraps that id in an editor input.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorInput;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.core.collections.MapTreeNode;
import org.jalberex.aebersoldlab.rcp.commands.OpenEditorHandler;
import org.jalberex.aebersoldlab.tiqam.db.TiqamEntityEditorInput;
import org.jalberex.aebersoldlab.tiqam.project.Experiment;

public class OpenExperimentEditorHandler extends OpenEditorHandler {

    public OpenExperimentEditorHandler(){
        super(ExperimentEditor.ID);
    }

    @Override
    protected IEditorInput getEditorInputFromSelection(List<?> selection) throws ExecutionException {

        // Only the first selected element is used; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        Object obj = selection.get(0);

        // The test is for the concrete MapTreeNode class. The node's data must be an Experiment,
        // or the cast fails.
        if (obj instanceof MapTreeNode) {
            IMapTreeNode<Long,Object> node = (IMapTreeNode<Long, Object>) obj;
            return new TiqamEntityEditorInput<Experiment>((Experiment) node.getData(), Experiment.class);
        }
        else {
            return super.getEditorInputFromSelection(selection);
        }

    }

    @Override
    protected IEditorInput getEditorInputFromEvent(ExecutionEvent event)
        throws ExecutionException {

        // The parameter must come back as a Long. The input is built from the id alone, without an
        // Experiment object.
        Long id = (Long) event.getObjectParameterForExecution(
            "org.jalberex.aebersoldlab.tiqam.project.openExperimentEditor_experimentId");
        return new TiqamEntityEditorInput<Experiment>(id, Experiment.class);
    }

}
