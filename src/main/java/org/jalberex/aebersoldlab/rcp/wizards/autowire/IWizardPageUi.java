package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.Map;

import org.apache.commons.collections15.map.ListOrderedMap;
import org.eclipse.jface.wizard.IWizardContainer;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;

public interface IWizardPageUi {

    /**
     * Sets the arguments passed in by the user.
     */
    public void setArguments(Map<String, String> arguments);

    public void setContainer(IWizardContainer container);

    /**
     * Adds the UI controls to the page.
     * 
     * @param builder
     *            the builder for the page's controls
     */
    public void addControls(GridBuilder builder);

    /**
     * Adds controls for selecting the next action to be taken. If only one action can be taken, it is recommended that
     * this method be a no-op.
     * 
     * Called after {@link #addControls(GridBuilder)}.
     */
    public void addNextActionControls(GridBuilder builder,
            ListOrderedMap<String, String> linkNameToTitle,
            String defaultChoice);

    /**
     * Invokes logic that should happen every time the component becomes visible or hidden.
     * 
     * @param isShown
     *            whether the page is being shown
     */
    public void onSetVisible(boolean isShown);

    /**
     * Validates the page. Returns a user-friendly message indicating the validation error, if any.
     * 
     * @return the error message, or null if the page is valid
     */
    public String validate();

    /**
     * Returns the next page to show, based on the selection made from the components in
     * {@link #addNextActionControls(GridBuilder, ListOrderedMap, String)}.
     * 
     * @return the name of the next page
     */
    public String getNextPage();
}
