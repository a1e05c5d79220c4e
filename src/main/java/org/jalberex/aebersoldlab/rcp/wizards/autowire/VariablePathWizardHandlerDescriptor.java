/*
 * Handler descriptor that accepts any path for which its chain handler finds at least one segment
 * handler. evaluate returns -1 when no segment matches; otherwise it returns the sum of the
 * matched handlers' work.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.List;

import org.jalberex.aebersoldlab.core.autowire.Consumer;

final class VariablePathWizardHandlerDescriptor extends WizardHandlerDescriptor {

    // ----------------------------
    // constructors
    // ----------------------------

    public VariablePathWizardHandlerDescriptor(String name,
            boolean requiresProgressMonitor,
            String errorTitle,
            String errorMessage,
            ChainWizardPathHandler<?> handler) {
        super(name, requiresProgressMonitor, errorTitle, errorMessage, handler);

    }

    // ----------------------------
    // public methods
    // ----------------------------

    @Override
    public int evaluate(List<String> pathElts, Consumer contextObjects) {
        // getHandler returns the base handler type, but the constructor only accepts a
        // ChainWizardPathHandler, so the cast holds. It is needed to reach the package-private
        // getPathSegmentHandlers.
        @SuppressWarnings({ "unchecked", "rawtypes" })
        ChainWizardPathHandler<IWizardContext> chainHandler =
                (ChainWizardPathHandler<IWizardContext>) getHandler();

        @SuppressWarnings("unchecked")
        List<IWizardPathHandler<IWizardContext>> segmentHandlers =
                (List<IWizardPathHandler<IWizardContext>>) (Object) chainHandler.getPathSegmentHandlers(pathElts);

        // No segment matched, so this descriptor does not claim the path.
        if (segmentHandlers.isEmpty()) {
            return -1;
        }

        // iterate over each of the segment handlers and collect the work.
        int totalWork = 0;
        for (IWizardPathHandler<?> segmentHandler : segmentHandlers) {
            // The result matches ChainWizardPathHandler.getTotalWork, but evaluate also tells no
            // match apart from zero work. For example, two matched handlers reporting 3 and 5 give
            // 8.
            totalWork += segmentHandler.getTotalWork(pathElts, contextObjects);
        }
        return totalWork;
    }

}
