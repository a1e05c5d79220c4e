/*
 * Adapts an IFactory to the lazy Singleton base: the first get() calls create(), which asks the
 * factory for the instance, and failures surface as RuntimeException.
 */
package org.jalberex.aebersoldlab.core.patterns.singleton;

import org.jalberex.aebersoldlab.core.patterns.factory.IFactory;

public class FactorySingleton<T>
    extends Singleton<T>
{
    private final IFactory<T> factory;


    /**
     * The implicit super() is lazy, so create() cannot run before the factory field is assigned.
     */
    public FactorySingleton(IFactory<T> factory)
    {
        this.factory = factory;
    }

    public FactorySingleton(IFactory<T> factory, boolean overwritable)
    {
        this.factory = factory;
        // Passing false makes later set(T) calls throw.
        setOverwritable(overwritable);
    }


    @Override
    protected T create()
    {
        return factory.getInstance();
    }
}
