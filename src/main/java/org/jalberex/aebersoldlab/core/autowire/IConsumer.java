/*
 * Contract for objects that receive wired resources: a type check followed by a delivery of
 * objects of that type.
 */
package org.jalberex.aebersoldlab.core.autowire;

import java.util.Collection;

/***
 * Consumes resources.
 */
public interface IConsumer
{
    boolean canConsume(Class<?> type);

    <T> boolean consume(Class<T> type, Collection<T> elts);
}
