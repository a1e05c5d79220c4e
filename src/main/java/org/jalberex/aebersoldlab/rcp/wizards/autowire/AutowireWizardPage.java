package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections15.map.ListOrderedMap;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.jalberex.aebersoldlab.core.autowire.AutowireHelper;
import org.jalberex.aebersoldlab.core.autowire.IConsumer;
import org.jalberex.aebersoldlab.core.autowire.IProvider;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.core.collections.Stack;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;

public class AutowireWizardPage extends WizardPage implements IProvider, IConsumer {

    protected static void autowire(IWizardPage prev, IConsumer consumer) {

        IProvider wizard = (IProvider) prev.getWizard();

        // the first provider should be the page from which the consumer
        // is "going to"--after prev is null, we are done.
        Stack<IProvider> providers = new Stack<IProvider>();
        for (; prev != null; prev = prev.getPreviousPage()) {
            if (prev instanceof IProvider) {
                providers.push((IProvider) prev);
            }
        }

        // the wizard is the last provider to be processed.
        providers.push(wizard);

        AutowireHelper.DEFAULT.autowire(consumer, providers);

    }

    // ----------------------------
    // instance variables
    // ----------------------------

    private final WizardPageDescriptor pageDescriptor;
    private IWizardPageUi ui;

    private Map<String, AutowireWizardPage> nextPages;

    /**
     * Whether or not the page is a follow-up page.
     */
    private boolean isFollowUp;

    // ----------------------------
    // constructors
    // ----------------------------

    public AutowireWizardPage(WizardPageDescriptor pageDescriptor) {
        this(pageDescriptor, false);

    }

    private AutowireWizardPage(WizardPageDescriptor pageDescriptor, boolean isFollowUp) {

        super(pageDescriptor.getName());

        this.pageDescriptor = pageDescriptor;
        this.ui = this.pageDescriptor.createUi();

        this.nextPages = new HashMap<String, AutowireWizardPage>();

        // set the page title, etc.
        setTitle(pageDescriptor.getTitle());
        setDescription(pageDescriptor.getDescription());
        setImageDescriptor(pageDescriptor.getImage());

        this.isFollowUp = isFollowUp;

    }

    // ----------------------------
    // public methods
    // ----------------------------

    @Override
    public void createControl(Composite parent) {

        GridBuilder builder = new GridBuilder(parent);

        ui.setContainer(getContainer());
        ui.addControls(builder);

        // get the list of next actions, since we'll display them always.
        // (we may or may not enable them)
        List<String> pageNames = pageDescriptor.getNextPages();

        ListOrderedMap<String, String> pageNameToTitle = new ListOrderedMap<String, String>();
        for (String pageName : pageNames) {
            pageNameToTitle.put(pageName, AutowireWizardManager.getPageDescriptor(pageName).getTitle());
        }

        ui.addNextActionControls(builder, pageNameToTitle, pageDescriptor.getDefaultNextPage());

        setControl(builder.finish());
        setPageComplete(isPageComplete());
    }

    @Override
    public Collection<Class<?>> getProvidedTypes() {
        if (isProvider()) {
            return ((IProvider) ui).getProvidedTypes();
        }
        return Collections.emptyList();
    }

    @Override
    public <T> Collection<T> provide(Class<T> type) {
        if (isProvider()) {
            return ((IProvider) ui).provide(type);
        }

        return null;
    }

    @Override
    public boolean canConsume(Class<?> type) {
        if (isConsumer()) {
            return ((IConsumer) ui).canConsume(type);
        }

        return false;
    }

    @Override
    public <T> boolean consume(Class<T> type, Collection<T> elts) {
        if (isConsumer()) {
            return ((IConsumer) ui).consume(type, elts);
        }

        return false;
    }

    @Override
    public void setPreviousPage(IWizardPage page) {
        super.setPreviousPage(page);

        // if this is a consumer, we need to invoke the autowire method on the
        // new previous page--since this page is being brought in, dynamically,
        // and needs to be populated.
        if (isConsumer()) {
            autowire(page, this);
        }

    }

    public boolean isFollowUp() {
        return isFollowUp;
    }

    protected boolean isConsumer() {
        return ui instanceof IConsumer;

    }

    protected boolean isProvider() {
        return ui instanceof IProvider;
    }

    @Override
    public void setVisible(boolean visible) {
        ui.onSetVisible(visible);
        super.setVisible(visible);
    }

    @Override
    public boolean isPageComplete() {
        String errorMessage = ui.validate();
        setErrorMessage(errorMessage);

        if (errorMessage == null) {
            if (pageDescriptor.getNextPages().size() == 1) {
                String nextPageTitle =
                        AutowireWizardManager.getPageDescriptor(getNextPageName()).getTitle();
                setMessage("Click 'Next' to " + nextPageTitle, IMessageProvider.INFORMATION);
            }

            return true;
        }

        return false;

    }

    public boolean canFlipToNextPage() {
        if (isPageComplete() && (getNextPageName() != null || getNextFollowUpPageName() != null)) {
            return true;
        }
        return false;
    }

    public boolean canFinish() {
        if (isPageComplete()
                && (
                // pages can choose to force the ability to exit
                pageDescriptor.canFinishAfter() ||
                // a page with no next pages can be finished too.
                (getNextPageName() == null && getNextFollowUpPageName() == null))) {
            return true;
        }
        return false;
    }

    @Override
    public IWizardPage getNextPage() {

        String nextPageName = getNextPageName();
        boolean isFollowUp = false;
        if (nextPageName == null) {
            // if nextPage is null, it implies that, if there is a follow-up page,
            // it should always be next.
            nextPageName = getNextFollowUpPageName();
            isFollowUp = true;
        }

        AutowireWizardPage nextPage = null;
        if (nextPageName != null) {
            // reuse pages that were already created for this name.
            nextPage = this.nextPages.get(nextPageName);
            if (nextPage == null) {
                // if this page was created without our knowledge, track it.
                nextPage = (AutowireWizardPage) getWizard().getPage(nextPageName);

                if (nextPage == null) {
                    // we don't yet have a next page.
                    nextPage =
                            new AutowireWizardPage(AutowireWizardManager.getPageDescriptor(nextPageName), isFollowUp);
                    nextPage.setWizard(getWizard());
                }

                this.nextPages.put(nextPageName, nextPage);
            }
        }

        return nextPage;
    }

    protected String getNextPageName() {
        // any page with more than one next option MUST provide the
        // getNextPage() method.
        String nextPage = null;
        List<String> nextPages = pageDescriptor.getNextPages();

        if (nextPages.size() == 1) {
            // then this page only points to one other page--
            // so there is no need for a UI to "choose" the next
            // page.
            nextPage = CollectionUtils.getFirst(nextPages);
        } else if (!nextPages.isEmpty()) {
            // more than one next page: the UI chooses.
            nextPage = ui.getNextPage();
        }
        return nextPage;
    }

    protected String getNextFollowUpPageName() {

        Stack<String> visitedFollowUpPages = new Stack<String>();

        // goes "up" the hierarchy, until we reach the first page with a follow-up.
        // returns that value
        String followUpPage = null;
        for (IWizardPage page = this; page != null; page = page.getPreviousPage()) {
            if (!(page instanceof AutowireWizardPage)) {
                break;
            }

            if (((AutowireWizardPage) page).isFollowUp) {
                // if this page is itself a follow-up page, keep track of it
                // in case we have to remember to skip follow-ups of parent pages.
                visitedFollowUpPages.push(page.getName());
            } else if (((AutowireWizardPage) page).pageDescriptor.getFollowUpPage() != null) {
                followUpPage = ((AutowireWizardPage) page).pageDescriptor.getFollowUpPage();
                if (!visitedFollowUpPages.isEmpty() && followUpPage.equals(visitedFollowUpPages.peek())) {
                    // this follow-up has already been visited; skip it.
                    visitedFollowUpPages.pop();
                    followUpPage = null;

                } else {
                    break; // we've found the correct follow-up to take.
                }
            }
        }
        return followUpPage;
    }
}
