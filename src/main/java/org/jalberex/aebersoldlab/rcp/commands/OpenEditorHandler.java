package org.jalberex.aebersoldlab.rcp.commands;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens an editor for an IEditorInput taken from the selection or the event.
 */
public class OpenEditorHandler extends BaseHandler {
    public static final String EDITOR_ID =
        "org.jalberex.aebersoldlab.rcp.commands.openEditor_editorId";
    private String editorId;


    /**
     * Convenience for invoking this handler directly.
     * @param editorId
     * @param input
     * @param page
     */
    public static void openEditor(String editorId, IEditorInput input, IWorkbenchPage page) {
        try {
            page.openEditor(input, editorId);
        } catch (PartInitException ex) {
            throw new RuntimeException("Error opening editor", ex);
        }
    }


    /**
     * Editor id will be passed in as a parameter.
     */
    public OpenEditorHandler() {
        super();
    }


    /**
     * Specify the editorId at construction time.
     * @param editorId
     */
    public OpenEditorHandler(String editorId) {
        this.editorId = editorId;
    }


    /**
     * Execute this handler.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        String editorId = (this.editorId != null ? this.editorId
                                                 : event.getParameter(EDITOR_ID));
        if (editorId == null) {
            throw new IllegalStateException("You must supply an editorId in the constructor or as a parameter");
        } else {
            // If the selection is non-empty, see if we can find an IEditorInput there,
            // otherwise try to get one from the event
            List<?> selection = getSelection(event);
            IEditorInput input = null;

            if ((selection != null) && ! selection.isEmpty()) {
                input = getEditorInputFromSelection(selection);
            } else {
                input = getEditorInputFromEvent(event);
            }

            if (input == null) {
                throw new IllegalStateException("No IEditorInput found");
            } else {
                IWorkbenchPage page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();

                openEditor(editorId, input, page);
            }
        }

        return null;
    }


    protected IEditorInput getEditorInputFromEvent(ExecutionEvent event)
        throws ExecutionException {
        return null;
    }


    protected IEditorInput getEditorInputFromSelection(List<?> selection)
        throws ExecutionException {
        if (selection.get(0) instanceof IEditorInput) {
            return (IEditorInput) selection.get(0);
        } else {
            throw new IllegalArgumentException("selection is not instance of IEditorInput");
        }
    }
}
