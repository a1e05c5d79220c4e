/*
 * Page descriptor whose next pages are all registered pages with names starting with a prefix. The
 * list is computed on the first request and then cached. With sort set, the pages are ordered by
 * title; otherwise they keep the order of AutowireWizardManager.getPageNames. The default next
 * page is stored as given and is not checked against the computed list.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Shows as next pages all pages whose names begin with the namePrefix, optionally sorted by title.
 */
final class DynamicReferenceWizardPageDescriptor extends WizardPageDescriptor {

    // ----------------------------
    // instance variables
    // ----------------------------

    /**
     * Only pages whose names begin with this prefix are listed.
     */
    private String namePrefix;

    /**
     * Returned as is by getDefaultNextPage.
     */
    private String defaultNextPage;

    /**
     * When true, the computed next pages are ordered by their descriptors' titles.
     */
    private boolean sort;

    /**
     * Null until calculateNextPages first runs; transient, so it is not serialized.
     */
    private transient List<String> nextPages;

    // ----------------------------
    // constructors
    // ----------------------------

    DynamicReferenceWizardPageDescriptor(String name,
            String title,
            String description,
            ImageDescriptor image,
            String uiId,
            Map<String, String> arguments,
            String followUpPage,
            boolean canFinishAfter,
            String namePrefix,
            String defaultNextPage,
            boolean sort) {
        super(name,
                title,
                description,
                image,
                uiId,
                arguments,
                followUpPage,
                canFinishAfter);

        this.namePrefix = namePrefix;
        this.defaultNextPage = defaultNextPage;
        this.sort = sort;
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
        // Unsynchronized check; calculateNextPages checks again under the lock, so the list is
        // built only once.
        if (this.nextPages == null) {
            calculateNextPages();
        }

        return this.nextPages;
    }

    // ----------------------------
    // private methods
    // ----------------------------

    private synchronized void calculateNextPages() {
        if (this.nextPages != null) {
            return;
        }

        this.nextPages = new ArrayList<String>();

        // we show all pages that match the prefix
        for (String name : AutowireWizardManager.getPageNames()) {
            // Any page is included if its name has the prefix, with no exclusion of this
            // descriptor's own name. For example, prefix "import." takes "import.csv" and
            // "import.xml" but not "export.csv".
            if (name.startsWith(this.namePrefix)) {
                this.nextPages.add(name);
            }
        }

        if (this.sort) {
            // Titles are compared with String.compareTo, which is case-sensitive, so "Zeta" sorts
            // before "alpha".
            Collections.sort(this.nextPages, new Comparator<String>() {
                @Override
                public int compare(String pg1, String pg2) {
                    String title1 = AutowireWizardManager.getPageDescriptor(pg1).getTitle();
                    String title2 = AutowireWizardManager.getPageDescriptor(pg2).getTitle();
                    return title1.compareTo(title2);
                }
            });
        }
    }
}
