/*
 * Runs a wizard path by passing it on to registered segment handlers. Each path segment is matched
 * against regex patterns, and the handler for the first matching pattern is collected, in path
 * order. getTotalWork adds up the collected handlers' work estimates. performFinish calls
 * beforeExecuteChain, then each collected handler with the same path and context, then
 * afterExecuteChain. Subclasses supply createContext and may override the two hooks.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jalberex.aebersoldlab.core.autowire.Consumer;

public abstract class ChainWizardPathHandler<C extends IWizardContext> implements IWizardPathHandler<C> {

    /**
     * Maps compiled segment patterns to their handlers. HashMap iteration order is not fixed, so
     * when several patterns match one segment, which handler is chosen is not fixed either.
     */
    private Map<Pattern, IWizardPathHandler<C>> segmentHandlers;

    public ChainWizardPathHandler() {
        this.segmentHandlers = new HashMap<>();
    }

    /**
     * Pattern does not override equals, so registering the same pattern string twice keeps both
     * entries as separate keys.
     */
    void addPathSegmentHandler(String pathSegmentPattern, IWizardPathHandler<C> pathSegmentHandler) {
        this.segmentHandlers.put(Pattern.compile(pathSegmentPattern), pathSegmentHandler);
    }

    List<IWizardPathHandler<C>> getPathSegmentHandlers(List<String> path) {
        List<IWizardPathHandler<C>> segmentHandlers = new ArrayList<>();

        // Each segment adds at most one handler, and a segment that matches nothing adds none. A
        // handler is added once per segment it matches, so for path a/b/a where both a segments
        // match one pattern, that handler appears twice. Matching uses matches(), so the whole
        // segment must fit the pattern.
        segment_lp: for (String segment : path) {
            for (Pattern p : this.segmentHandlers.keySet()) {
                if (p.matcher(segment).matches()) {
                    segmentHandlers.add(this.segmentHandlers.get(p));
                    continue segment_lp;
                }
            }
        }

        return segmentHandlers;
    }

    @Override
    public int getTotalWork(List<String> pathElts, Consumer contextObjects) {
        int totalWork = 0;
        // find all applicable segment handlers for this path.
        for (IWizardPathHandler<C> handler : getPathSegmentHandlers(pathElts)) {
            // Each handler receives the full path, not only the segment that selected it.
            totalWork += handler.getTotalWork(pathElts, contextObjects);
        }

        return totalWork;
    }

    @Override
    public void performFinish(AutowireWizard wizard, List<String> path, C context, IProgressMonitor monitor)
            throws InvocationTargetException, InterruptedException {

        beforeExecuteChain(wizard, path, context, monitor);

        for (IWizardPathHandler<C> handler : getPathSegmentHandlers(path)) {
            handler.performFinish(wizard, path, context, monitor);
        }

        afterExecuteChain(wizard, path, context, monitor);

    }

    protected void beforeExecuteChain(AutowireWizard wizard,
            List<String> path,
            C context,
            IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

    }

    protected void afterExecuteChain(AutowireWizard wizard,
            List<String> path,
            C context,
            IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

    }

}
