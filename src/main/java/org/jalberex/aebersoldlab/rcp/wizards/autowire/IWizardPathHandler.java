package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jalberex.aebersoldlab.core.autowire.Consumer;

/**
 * Wizard path handlers implement the work to be done, with a progress monitor, when a wizard is completed.
 */
public interface IWizardPathHandler<C extends IWizardContext> {

    public static char WIZARD_PATH_DELIM = '/';

    /**
     * Calculates the total amount of work that this wizard path handler is responsible for, based on the string path and
     * the current wizard context objects.
     * 
     * @param pathElts
     * @param contextObjects
     * @return the amount of work this handler is responsible for. (Because progress monitors must be normalized to 0
     *         and 1, the scale doesn't matter, just the proportionate effort to be expended by this work.)
     */
    public int getTotalWork(List<String> pathElts, Consumer contextObjects);

    /**
     * Creates or returns a context object to be passed into child handlers in this WizardPath.
     */
    public C createContext(Consumer parentContextObjects);

    /**
     * Performs the actual work involved.
     * 
     * @param wizardContext
     *            the context object for the path.
     */
    public void performFinish(AutowireWizard wizard,
            List<String> path,
            C wizardContext,
            IProgressMonitor monitor) throws InvocationTargetException, InterruptedException;

}
