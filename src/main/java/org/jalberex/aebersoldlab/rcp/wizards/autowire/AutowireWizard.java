/*
 * Runs a wizard whose title, image, pages and finish handlers all come from a registered
 * descriptor. addPages adds a starting page, then keeps adding pages while each one has exactly
 * one successor. At finish, the names of the pages reached by walking back from the current page
 * form a path. The current page then autowires into a fresh Consumer, and the first handler
 * descriptor that reports positive work for that path runs its handler, inside the container's
 * progress runnable when the handler asks for one. The wizard also acts as an IProvider that
 * exposes the objects of the workbench selection by their runtime class.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.core.autowire.IProvider;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.core.collections.Stack;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.wizards.AbstractWorkbenchWizard;

/**
 * Base wizard class for wizards based on the autowire framework.
 * 
 */
public class AutowireWizard extends AbstractWorkbenchWizard implements IProvider {

    private static final Logger log = Logger.getLogger(AutowireWizard.class);

    private WizardDescriptor wizardDescriptor;

    /**
     * Main constructor.
     * 
     * @param wizardId
     *            Identifier of an autowire wizard, registered in the
     *            org.jalberex.aebersoldlab.rcp.wizard extension point.
     */
    protected AutowireWizard(String wizardId) {
        // Looks the descriptor up by id. An id that is not registered makes the manager throw
        // IllegalArgumentException.
        this(AutowireWizardManager.getWizardDescriptor(wizardId));
    }

    /**
     * Package-private so the manager can build a wizard straight from a descriptor. The title and
     * forced Previous/Next setting are copied from it, and so is the default page image, but only
     * when one is configured.
     */
    AutowireWizard(WizardDescriptor wizardDescriptor) {
        this.wizardDescriptor = wizardDescriptor;
        setWindowTitle(wizardDescriptor.getTitle());
        if (wizardDescriptor.getImage() != null) {
            setDefaultPageImageDescriptor(wizardDescriptor.getImage());
        }
        setForcePreviousAndNextButtons(wizardDescriptor.isForcePreviousAndNextButtons());
    }

    WizardDescriptor getWizardDescriptor() {
        return wizardDescriptor;
    }

    /**
     * Returns the distinct exact classes of the selected objects. For example, two String objects
     * and one Integer give {String, Integer}.
     */
    public Collection<Class<?>> getProvidedTypes() {
        if (hasSelection() && !getSelection().isEmpty()) {
            Set<Class<?>> classes = new HashSet<Class<?>>();
            Iterator<?> itr = getSelection().iterator();
            while (itr.hasNext()) {
                classes.add(itr.next().getClass());
            }
            return classes;
        }
        // An absent or empty selection gives an empty list, not null.
        return Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    public <T> Collection<T> provide(Class<T> type) {
        // Keeps only the selected objects that are instances of type, including instances of its
        // subclasses, and casts each one.
        if (hasSelection() && !getSelection().isEmpty()) {
            Collection<T> objs = new ArrayList<T>();
            Iterator<?> itr = getSelection().iterator();
            while (itr.hasNext()) {
                Object obj = itr.next();
                if (type.isInstance(obj)) {
                    objs.add(type.cast(obj));
                }
            }
            return objs;
        }
        // Unlike getProvidedTypes, an absent or empty selection returns null here, so callers must
        // check for it.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages() {
        // The selection page comes first only when the wizard has no selection and the descriptor
        // names such a page. Otherwise the wizard starts at the initial page.
        boolean useSelectionPage = !hasSelection() && wizardDescriptor.getSelectionPage() != null;
        String initialPage = useSelectionPage ? wizardDescriptor.getSelectionPage() : wizardDescriptor.getInitialPage();

        WizardPageDescriptor pageDescriptor = addPage(initialPage);
        // Pages are added eagerly while the last added page has exactly one next page. The chain
        // stops at a page with zero or several successors: for A→B→{C,D}, only A and B are added
        // here.
        while (pageDescriptor.getNextPages().size() == 1) {
            pageDescriptor = addPage(CollectionUtils.getFirst(pageDescriptor.getNextPages()));
        }
    }

    /**
     * Wraps the named page descriptor in an AutowireWizardPage and registers it. An unknown name
     * throws IllegalArgumentException from the manager.
     */
    protected WizardPageDescriptor addPage(String pageName) {
        WizardPageDescriptor pageDesc = AutowireWizardManager.getPageDescriptor(pageName);
        addPage(new AutowireWizardPage(pageDesc));
        return pageDesc;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#canFinish()
     */
    @Override
    public boolean canFinish() {
        AutowireWizardPage current = (AutowireWizardPage) getContainer().getCurrentPage();
        // Finishing is allowed when either the current page allows it or the base wizard's check
        // passes. The cast requires the current page to be an AutowireWizardPage.
        if (!current.canFinish() && !super.canFinish()) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish() {
        List<String> path = buildPath();
        // An empty path means the current page is null or not an autowire page. In that case the
        // wizard closes without running any handler.
        if (path.isEmpty()) {
            return true;
        }

        Consumer contextObjects = new Consumer();
        // The current page autowires into a fresh Consumer. That same Consumer is later passed to
        // the chosen handler's createContext.
        AutowireWizardPage.autowire(getContainer().getCurrentPage(), contextObjects);

        int totalWork;
        // Descriptors are tried in the order getPaths returns them. The first one whose evaluate
        // returns a positive count is used, and that count sizes the progress task. If none
        // matches, returning false keeps the wizard open.
        for (WizardHandlerDescriptor pathDescriptor : wizardDescriptor.getPaths()) {
            totalWork = pathDescriptor.evaluate(path, contextObjects);
            if (totalWork > 0) {
                performFinish(pathDescriptor, path, contextObjects, totalWork);
                return true;
            }
        }

        return false;
    }

    protected List<String> buildPath() {
        Stack<String> path = new Stack<String>();

        IWizardPage page = getContainer().getCurrentPage();
        // Walks backwards through getPreviousPage, pushing names from the current page toward the
        // first page. It stops at the first null page or non-autowire page.
        while (page != null && page instanceof AutowireWizardPage) {
            path.push(page.getName());
            page = page.getPreviousPage();
        }

        return path.toList();
    }

    protected void performFinish(final WizardHandlerDescriptor handlerDescriptor,
            final List<String> pathElts, final Consumer contextObjects, final int totalWork) {

        boolean needsProgressMonitor = handlerDescriptor.needsProgresesMonitor();
        // The wizard's progress-monitor flag follows the handler descriptor's setting.
        setNeedsProgressMonitor(needsProgressMonitor);
        try {
            if (needsProgressMonitor) {
                // Runs the handler forked and cancellable inside the container. Failures thrown
                // from the runnable arrive as InvocationTargetException and are caught below.
                getContainer().run(true, true, new IRunnableWithProgress() {
                    public void run(IProgressMonitor monitor) throws InvocationTargetException,
                            InterruptedException {
                        performFinish(handlerDescriptor, pathElts, contextObjects, totalWork, monitor);
                    }
                });
            }
            else {
                // Without a monitor the handler runs on the calling thread, and progress calls go
                // to a NullProgressMonitor that does nothing with them.
                performFinish(handlerDescriptor, pathElts, contextObjects, totalWork, new NullProgressMonitor());
            }
        }
        catch (InvocationTargetException ex) {
            // Uses generic text when the descriptor gives no error title or message, then shows
            // the unwrapped cause in an error dialog.
            String title = handlerDescriptor.getErrorTitle() == null ? "Wizard Error" : handlerDescriptor.getErrorTitle();
            String message = handlerDescriptor.getErrorMessage() == null ? "Error executing wizard." : handlerDescriptor.getErrorMessage();
            Throwable t = LangUtils.unwrapInvocationTargetException(ex);
            Dialogs.error(getShell(), title, message, t);
        }
        catch (InterruptedException ex) {
            // An interruption is only logged as a warning, and no dialog is shown.
            log.warn("Interrupted", ex);
        }
    }

    private <C extends IWizardContext> void performFinish(
            WizardHandlerDescriptor handlerDescriptor, List<String> pathElts,
            Consumer contextObjects, int totalWork, IProgressMonitor monitor)
            throws InvocationTargetException, InterruptedException {
        // The context type is unknown here, so the handler is bound to the type variable C through
        // an unchecked cast. This makes createContext and performFinish agree on the same C.
        @SuppressWarnings("unchecked")
        IWizardPathHandler<C> handler = (IWizardPathHandler<C>) handlerDescriptor.getHandler();
        C context = handler.createContext(contextObjects);
        // The task is named after the descriptor and sized by the work count from evaluate, before
        // the handler gets the monitor.
        monitor.beginTask(handlerDescriptor.getName(), totalWork);
        handler.performFinish(this, pathElts, context, monitor);
    }

}
