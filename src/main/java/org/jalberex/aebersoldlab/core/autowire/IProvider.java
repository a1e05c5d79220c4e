/*
 * Contract for objects that announce which types they can supply and then return the objects of a
 * requested type.
 */
package org.jalberex.aebersoldlab.core.autowire;

import java.util.Collection;
import java.util.Collections;

/**
 * Provides resources.
 */
public interface IProvider
{
    /**
     * Shared empty type list for providers that supply nothing.
     */
    public static final Collection<Class<?>> NO_PROVIDED_TYPES = Collections.emptyList();

    /**
     * The helper walks this collection in iteration order, which sets the order in which types are
     * wired.
     */
    Collection<Class<?>> getProvidedTypes();

    <T> Collection<T> provide(Class<T> type);
}
