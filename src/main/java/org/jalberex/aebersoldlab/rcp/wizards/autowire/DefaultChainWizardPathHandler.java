/*
 * Chain path handler whose context only wraps the collected objects, with no transaction and no
 * save or delete tracking.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import org.jalberex.aebersoldlab.core.autowire.Consumer;

public class DefaultChainWizardPathHandler extends ChainWizardPathHandler<DefaultWizardContext> {

    @Override
    public DefaultWizardContext createContext(Consumer contextObjects) {
        return new DefaultWizardContext(contextObjects);
    }
}
