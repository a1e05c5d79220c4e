/*
 * Holds the objects a wiring pass delivers, grouped by type in a map. A consumer either takes any
 * type or only the types given to its constructor. Each consume call applies a
 * ConsumptionStrategy, which is the default unless the call passes its own. ALL appends to the
 * type's list, FIRST_ONLY refuses once the type already has elements, and any other strategy
 * replaces the list.
 */
package org.jalberex.aebersoldlab.core.autowire;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalberex.aebersoldlab.core.collections.CollectionUtils;

public class Consumer implements IConsumer
{
    private final ConsumptionStrategy defaultStrategy;
    private final Map<Class<?>, List<?>> consumed;
    /**
     * True only for the constructors that list no types; the constructor taking a type list sets
     * it to false.
     */
    private final boolean consumeAny;

    public Consumer()
    {
        this(ConsumptionStrategy.ALL);
    }

    public Consumer(ConsumptionStrategy strategy)
    {
        defaultStrategy = strategy;
        consumed = new HashMap<Class<?>, List<?>>();
        consumeAny = true;
    }

    public Consumer(ConsumptionStrategy strategy, Class<?> ... consumedTypes)
    {
        defaultStrategy = strategy;
        consumed = new HashMap<Class<?>, List<?>>(consumedTypes.length);
        for (Class<?> type : consumedTypes)
        {
            // Registering with an empty list makes canConsume true while hasConsumed stays false
            // until elements arrive.
            consumed.put(type, Collections.EMPTY_LIST);
        }
        consumeAny = false;
    }

    public ConsumptionStrategy getDefaultStrategy() { return defaultStrategy; }

    public boolean isConsumeAny() { return consumeAny; }

    public boolean canConsume(Class<?> type)
    {
        return consumeAny || consumed.containsKey(type);
    }

    /***
     * Allows you to be sure the collection has been (at least temporarily) populated.
     * @param type
     * @return
     */
    public boolean hasConsumed(Class<?> type)
    {
        List<?> consumed = this.consumed.get(type);
        return consumed != null && !consumed.isEmpty();
    }

    public int countConsumed(Class<?> type)
    {
        // Zero for types that are unknown or registered but still empty.
        return hasConsumed(type) ? getConsumed(type).size() : 0;
    }

    public <T> boolean consume(Class<T> type, Collection<T> elts)
    {
        return consume(type, elts, defaultStrategy);
    }

    public <T> boolean consume(Class<T> type, Collection<T> elts, ConsumptionStrategy strategy)
    {
        // Example: with FIRST_ONLY, the first non-empty delivery for a type is stored and returns
        // true. A later delivery returns false and leaves the list as it was.
        boolean canConsume = canConsume(type) && !(hasConsumed(type) && ConsumptionStrategy.FIRST_ONLY == strategy);
        if (canConsume)
        {
            if (ConsumptionStrategy.ALL == strategy)
            {
                List<T> consumed = (List<T>) this.consumed.get(type);
                // registered types start with an immutable empty list
                if (consumed == null || consumed.isEmpty())
                {
                    // A fresh list replaces the shared empty placeholder, so later ALL calls
                    // append to it.
                    consumed = new ArrayList<T>();
                    this.consumed.put(type, consumed);
                }
                consumed.addAll(elts);
            }
            else
            {
                // Replaces whatever was held, so with LAST_ONLY the newest delivery wins.
                this.consumed.put(type, CollectionUtils.copyList(elts));
            }
        }
        return canConsume;
    }

    public <T> List<T> getConsumed(Class<T> type)
    {
        // Returns null for a type never registered or consumed, and an empty list for a type
        // registered but not yet filled.
        return (List<T>) consumed.get(type);
    }
}
