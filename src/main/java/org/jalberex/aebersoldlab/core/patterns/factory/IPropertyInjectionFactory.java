/*
 * Extends the typed factory with creation configured by named property values.
 */
package org.jalberex.aebersoldlab.core.patterns.factory;

import java.util.Map;

public interface IPropertyInjectionFactory<T> extends IFactory<T> {
    
    public T getInstance(Map<String, ?> properties);
}
