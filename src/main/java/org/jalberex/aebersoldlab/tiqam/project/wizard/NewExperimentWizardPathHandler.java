/*
 * On finish, takes the Project and the Experiment held in the wizard context, adds the experiment
 * to the project, saves the context's Project objects and reports one unit of progress. The
 * experiment has to be added before the save, because only Project objects are passed to
 * saveObjects.
 */
package org.jalberex.aebersoldlab.tiqam.project.wizard;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AbstractDatabaseDependantWizardPathHandler;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AutowireWizard;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.DatabaseWizardContext;
import org.jalberex.aebersoldlab.tiqam.project.Experiment;
import org.jalberex.aebersoldlab.tiqam.project.Project;

public class NewExperimentWizardPathHandler extends AbstractDatabaseDependantWizardPathHandler {
	@Override
	public void performFinish(AutowireWizard wizard, List<String> path, DatabaseWizardContext context, IProgressMonitor monitor) 
		throws InvocationTargetException, InterruptedException {
		Project project = context.getObject(Project.class);
		Experiment experiment = context.getObject(Experiment.class);
		project.addExperiment(experiment);
		context.saveObjects(Project.class);
		monitor.worked(1);
	}
}
