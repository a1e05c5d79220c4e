package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.jalberex.aebersoldlab.core.autowire.Consumer;

/**
 * Finishes an autowire wizard as {@link AutowireWizard#performFinish()} does, without the
 * workbench that {@link AutowireWizardManager} needs: the wizard's handler paths are read from the
 * registry the same way, evaluated for the path of page names and, when one gives work, run.
 */
public final class TestWizards {

    /**
     * @return the total work of the path handler that ran, or 0 when none gave work
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static int finish(String wizardId, List<String> path, Consumer contextObjects) throws Exception {
        for (IConfigurationElement wizard : Platform.getExtensionRegistry().getConfigurationElementsFor(
                "org.jalberex.aebersoldlab.rcp.wizard")) {
            if (!"wizard".equals(wizard.getName()) || !wizardId.equals(wizard.getAttribute("id"))) {
                continue;
            }
            for (IConfigurationElement handlerElt : wizard.getChildren("wizardHandler")) {
                IConfigurationElement sequence = handlerElt.getChildren("wizardPathSequence")[0];
                ChainWizardPathHandler chain = (ChainWizardPathHandler) sequence.createExecutableExtension("handler");
                for (IConfigurationElement pathElt : sequence.getChildren("wizardPath")) {
                    chain.addPathSegmentHandler(pathElt.getAttribute("path"),
                        (IWizardPathHandler) pathElt.createExecutableExtension("handler"));
                }
                WizardHandlerDescriptor descriptor = new VariablePathWizardHandlerDescriptor(
                    handlerElt.getAttribute("taskName"), false, null, null, chain);
                int totalWork = descriptor.evaluate(path, contextObjects);
                if (totalWork > 0) {
                    chain.performFinish(null, path, chain.createContext(contextObjects), new NullProgressMonitor());
                    return totalWork;
                }
            }
        }
        return 0;
    }

    private TestWizards() {
    }
}
