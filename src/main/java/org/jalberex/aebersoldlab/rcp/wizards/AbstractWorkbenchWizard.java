/*
 * Keeps the workbench and the selection that the wizard framework passes to init, so that
 * subclasses can read them. Both stay null until init runs.
 */
package org.jalberex.aebersoldlab.rcp.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Wizard that keeps the workbench and the selection it was opened with.
 */
public abstract class AbstractWorkbenchWizard extends Wizard implements IWorkbenchWizard {
    private IWorkbench workbench;
    private IStructuredSelection selection;

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        this.selection = selection;
    }

    protected IWorkbench getWorkbench() {
        return workbench;
    }

    protected IStructuredSelection getSelection() {
        return selection;
    }

    /**
     * Treats null and an empty selection alike, for example the null selection that
     * AnnotatePeptidesHandler passes when no project editor is active.
     */
    protected boolean hasSelection() {
        return selection != null && !selection.isEmpty();
    }
}
