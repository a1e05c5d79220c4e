package org.jalberex.aebersoldlab.core.patterns.factory;

/**
 * A strongly-typed factory.
 *
 */
public interface IFactory<T> {

    /**
     * Gets the base generic type for all instances.
     * @return The base type for all instance from this factory. This is not
     * necessarily the type that will be instantiated by the factory.
     */
    public Class<T> getType();

    /**
     * Gets a generic instance of the type for the specified type parameter.
     *
     * @return An instance of type <code>T</code>
     */
    public T getInstance();
}
