/*
 * Supplies FactorySingleton with a SimpleFactory built from the given class arguments, so the
 * instance comes from that factory on the first get(). Every constructor keeps the Singleton
 * default, which lets set(T) replace the instance.
 */
package org.jalberex.aebersoldlab.core.patterns.singleton;

import org.jalberex.aebersoldlab.core.patterns.factory.SimpleFactory;

public class SimpleSingleton<T>
    extends FactorySingleton<T>
{
    public SimpleSingleton(Class<T> defaultType)
    {
        super(new SimpleFactory<T>(defaultType));
    }

    public SimpleSingleton(Class<T> abstractType, Class<? extends T> defaultType)
    {
        super(new SimpleFactory<T>(abstractType, defaultType));
    }

    public SimpleSingleton(Class<T> abstractType, Class<? extends T> defaultType, String
        classNameProperty)
    {
        super(new SimpleFactory<T>(abstractType, defaultType, classNameProperty));
    }
}
