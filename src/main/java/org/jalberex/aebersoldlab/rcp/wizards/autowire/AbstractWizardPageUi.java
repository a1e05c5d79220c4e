/*
 * Gives wizard page UIs common behaviour: it holds the wizard container and the configured
 * arguments, builds radio buttons that record which next page the user picks, and reacts to widget
 * events. Because it implements the modify, SWT selection and JFace selection listener interfaces,
 * one instance can be attached to text fields, buttons and viewers, so that each change asks the
 * container to refresh its buttons. setContainer must run before any of these events fire, because
 * every callback calls getContainer() without a null check.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.Map;

import org.apache.commons.collections15.map.ListOrderedMap;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;

/**
 * Base implementation of {@link IWizardPageUi}.
 * 
 */
public abstract class AbstractWizardPageUi implements IWizardPageUi, ModifyListener,
        SelectionListener, ISelectionChangedListener {

    /**
     * Name of the page chosen through the next-action radio buttons. It is assigned only by
     * addNextActionControls when there are two or more candidates, or by a radio click. It can
     * still be null if no default was given.
     */
    private String selectedNextPageName;
    private IWizardContainer container;
    /**
     * Arguments from the page configuration. This may be null, and hasArgument treats null as
     * having no entries.
     */
    private Map<String, String> arguments;

    protected IWizardContainer getContainer() {
        return container;
    }

    public void setContainer(IWizardContainer container) {
        this.container = container;
    }

    public void setArguments(Map<String, String> arguments) {
        this.arguments = arguments;
    }

    protected boolean hasArgument(String name) {
        if (arguments != null && arguments.containsKey(name)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null both for a name that is missing and for a name that is mapped to null.
     */
    protected String getArgument(String name) {
        return hasArgument(name) ? arguments.get(name) : null;
    }

    public void addNextActionControls(GridBuilder builder, ListOrderedMap<String, String> nextPages,
            String defaultNextPage) {
        // With zero or one candidate page, no separator, label or radio is added, and
        // selectedNextPageName keeps its previous value.
        if (nextPages.size() > 1) {
            builder.separator();
            builder.label("Next Action:").endRow();
            
            for (String page : nextPages.keySet()) {
                // Only the key equal to defaultNextPage starts selected. A null default leaves
                // every radio unselected, which keeps the rule of at most one selected radio.
                boolean selected = defaultNextPage != null && defaultNextPage.equals(page);
                addNextActionControl(builder, page, nextPages.get(page), selected);
            }
            // Seeds the choice with the default, so getNextPage returns it even if the user never
            // clicks a radio button.
            this.selectedNextPageName = defaultNextPage;
        }
    }

    /**
     * Add next page control (radio button).
     * 
     * @param builder
     *            {@link GridBuilder} to add control on.
     * @param pageName
     *            Page name to trigger if control is selected.
     * @param pageTitle
     *            Title of page to show to user in radio button.
     * @param selected
     *            true if this control should be selected (must be called for at most one radio
     *            button).
     */
    private void addNextActionControl(GridBuilder builder, final String pageName, String pageTitle, boolean selected) {
        Button radio = builder.radio(pageTitle, selected).endRow().getLast();
        // Each radio overwrites the shared field when it is chosen. pageName is final so the
        // anonymous listener can capture it.
        radio.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                selectedNextPageName = pageName;
            }
        });
    }

    public void onSetVisible(boolean visible) {
        // Nop
    }

    /**
     * Returns null, which reports no validation message. Subclasses can override this.
     */
    public String validate() {
        return null;
    }

    public String getNextPage() {
        return selectedNextPageName;
    }

    /**
     * Every event callback here only asks the container to re-evaluate its buttons. getContainer()
     * returns null until setContainer has been called.
     */
    public void modifyText(ModifyEvent e) {
        getContainer().updateButtons();
    }

    public void selectionChanged(SelectionChangedEvent event) {
        getContainer().updateButtons();
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        getContainer().updateButtons();
    }

    public void widgetSelected(SelectionEvent e) {
        getContainer().updateButtons();
    }

}
