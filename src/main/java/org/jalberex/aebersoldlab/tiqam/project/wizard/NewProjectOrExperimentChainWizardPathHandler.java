/*
 * After the wizard's database transaction commits, opens an editor on the created object: the
 * experiment editor when the context holds an Experiment, otherwise the project editor. Experiment
 * is checked first because the new-experiment path also holds a Project in the context, and that
 * case must open the experiment rather than its project.
 */
package org.jalberex.aebersoldlab.tiqam.project.wizard;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PlatformUI;
import org.jalberex.aebersoldlab.rcp.commands.OpenEditorHandler;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AutowireWizard;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.DatabaseDependantChainWizardPathHandler;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.DatabaseWizardContext;
import org.jalberex.aebersoldlab.tiqam.db.TiqamEntityEditorInput;
import org.jalberex.aebersoldlab.tiqam.project.Experiment;
import org.jalberex.aebersoldlab.tiqam.project.Project;

public class NewProjectOrExperimentChainWizardPathHandler extends DatabaseDependantChainWizardPathHandler {
	@Override
	protected void afterCommitTransaction(AutowireWizard wizard, List<String> path, DatabaseWizardContext context, IProgressMonitor monitor) 
		throws InvocationTargetException, InterruptedException {
		if (context.hasObjects(Experiment.class)) {
			Experiment experiment = context.getObject(Experiment.class);
			openEditor(new TiqamEntityEditorInput<Experiment>(experiment, Experiment.class), "org.jalberex.aebersoldlab.tiqam.project.experimentEditor");
		} else {
			Project project = context.getObject(Project.class);
			openEditor(new TiqamEntityEditorInput<Project>(project, Project.class), "org.jalberex.aebersoldlab.tiqam.project.projectEditor");
		}
	}

	private void openEditor(TiqamEntityEditorInput<?> input, String editorId) {
		// Opens the editor in the active page of the active workbench window, so a workbench
		// window must be active when this runs.
		OpenEditorHandler.openEditor(editorId, input, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage());
	}
}
