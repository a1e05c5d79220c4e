/*
 * Page descriptor whose next pages are a fixed list given at construction. The list size drives
 * navigation in the wizard page: one entry means Next goes there directly, several means the UI
 * chooses, and none means there is no next page. The default next page is kept separately.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Pages that only show specific links.
 */
final class StaticReferenceWizardPageDescriptor extends WizardPageDescriptor {

    /**
     * Only these names are shown in the next pages list.
     */
    private List<String> nextPageNames;

    private String defaultNextPage;

    // ----------------------------
    // constructors
    // ----------------------------

    StaticReferenceWizardPageDescriptor(String name,
            String title,
            String description,
            ImageDescriptor image,
            String uiId,
            Map<String, String> arguments,
            String followUpPage,
            boolean canFinishAfter,
            List<String> nextPageNames,
            String defaultNextPage) {
        super(name,
                title,
                description,
                image,
                uiId,
                arguments,
                followUpPage,
                canFinishAfter);

        this.nextPageNames = nextPageNames;
        this.defaultNextPage = defaultNextPage;
    }

    // ----------------------------
    // public methods
    // ----------------------------

    @Override
    public String getDefaultNextPage() {
        return this.defaultNextPage;
    }

    @Override
    public List<String> getNextPages() {
        // Returns the stored list itself, so changes made to the list passed to the constructor
        // show up here.
        return this.nextPageNames;
    }

}
