package org.jalberex.aebersoldlab.rcp.util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.jalberex.aebersoldlab.core.patterns.factory.AbstractFactory;

/**
 * Factory creating a new instance of the "class" attribute of an extension element on
 * every call.
 */
public class ConfigurationElementFactory<T> extends AbstractFactory<T> {
    private final IConfigurationElement element;

    public ConfigurationElementFactory(Class<T> type, IConfigurationElement element) {
        super(type);
        this.element = element;
    }

    @Override
    public T getInstance() {
        try {
            return getType().cast(element.createExecutableExtension("class"));
        } catch (CoreException ex) {
            throw new RuntimeException("Error creating " + element.getAttribute("class"), ex);
        }
    }
}
