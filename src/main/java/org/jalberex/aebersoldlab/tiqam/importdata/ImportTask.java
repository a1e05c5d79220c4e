/*
 * Runs an import with a progress monitor. First, inside one database transaction, it either takes
 * the new project and experiment from the wizard or reloads the existing ones in full by id; a new
 * experiment is added to its project and the project is saved. Then, outside that transaction, the
 * file processors run one after another over the same files and experiment. They share one
 * Consumer context and the wizard's statistics.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.autowire.AutowireHelper;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.core.autowire.IProvider;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.ExperimentDao;
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;

class ImportTask implements IRunnableWithProgress {
    private final ImportWizard wizard;
    private final InputFiles dataFiles;
    private final IInputFileProcessor[] processors;

    public ImportTask(ImportWizard wizard, InputFiles dataFiles) {
        this.wizard = wizard;
        this.dataFiles = dataFiles;

        // The processors run in this order: transition files, then pepXML, then mzXML.
        this.processors = new IInputFileProcessor[] {
            new TransitionFileProcessor(),
            new PepXmlFileProcessor(),
            new MzXmlFileProcessor()
        };
    }

    public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

        // Import the files
        Experiment exp = HibernateUtil.runInTransaction(new ITransactionCallable<Experiment>() {
            public Experiment run(Transaction transaction)
                    throws InvocationTargetException, InterruptedException {

                // The total work is the size of all the input files together.
                monitor.beginTask("Importing files", dataFiles.totalSize());

                // Create a new project (if necessary)
                Project proj;
                Experiment exp;

                boolean newProj = ImportType.NEW_PROJECT == wizard.getType();
                // For example, NEW_PROJECT makes both the project and the experiment new, and
                // NEW_EXPERIMENT reloads the project but adds the wizard's new experiment.
                // EXISTING_EXPERIMENT reloads both and saves nothing.
                boolean newExp = ImportType.EXISTING_EXPERIMENT != wizard.getType();

                // Attach to the existing ones or create new ones and add to project
                proj = newProj ? wizard.getProject()
                               : ProjectDao.getInstance().findById_Deep(wizard.getProject().getId());
                exp = newExp ? wizard.getExperiment()
                             : ExperimentDao.getInstance().findById_Deep(wizard.getExperiment().getId());
                if (newExp) {
                    proj.addExperiment(exp);
                    ProjectDao.getInstance().makePersistent(proj);
                }

                return exp;
            }
        });

        // Process the input files
        Consumer context = new Consumer();
        for (IInputFileProcessor processor : processors) {
            monitor.subTask(processor.getFileType());
            try {
                processor.process(dataFiles, exp, context, wizard.getStats(), monitor);
                if (processor instanceof IProvider) {
                    // After a processor finishes, what it provides is wired into the shared
                    // context that the following processors receive.
                    AutowireHelper.DEFAULT.autowire(context, (IProvider)processor);
                }
            } catch (Exception ex) {
                // Any processor failure reaches the caller wrapped as an
                // InvocationTargetException, and the processors after it do not run.
                throw new InvocationTargetException(ex);
            }
            // Cancellation is checked only between processors, never while one is running.
            if (monitor.isCanceled()) {
                throw new InterruptedException();
            }
        }

        monitor.done();
    }
}
