/*
 * Gathers objects from providers and hands them to a consumer, type by type. The public
 * two-argument autowire builds an ordered map from each provided type to the providers that supply
 * it, using the helper's ConsumptionStrategy to decide which providers stay listed. The private
 * generic autowire then asks the consumer whether it accepts the type and passes on each
 * provider's non-empty result. The protected overloads do the same for the helper itself when a
 * subclass implements IConsumer.
 */
package org.jalberex.aebersoldlab.core.autowire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections15.map.ListOrderedMap;

/**
 * Super class for autowireable classes. Subclasses that implement IConsumer can wire themselves from providers
 * through the protected autowire methods; an instance can also be used to wire any other consumer.
 */
public class AutowireHelper
{
    /**
     * Shared instance that keeps only the last provider for each type, like the no-argument
     * constructor.
     */
    public static final AutowireHelper DEFAULT = new AutowireHelper();

    private final ConsumptionStrategy strategy;

    public AutowireHelper()
    {
        this(ConsumptionStrategy.LAST_ONLY);
    }

    public AutowireHelper(ConsumptionStrategy strategy)
    {
        this.strategy = strategy;
    }

    /**
     * Autowires <code>this</code> if <code>this</code> implements IConsumer.
     * @param providers
     */
    protected void autowire(IProvider... providers)
    {
        // When the subclass does not implement IConsumer, the call quietly does nothing.
        if (this instanceof IConsumer)
        {
            autowire((IConsumer) this, providers);
        }
    }

    public void autowire(IConsumer consumer, IProvider... providers)
    {
        autowire(consumer, Arrays.asList(providers));
    }

    /**
      * Autowires <code>this</code> if <code>this</code> implements IConsumer.
      * @param providers
      */
     protected void autowire(Collection<IProvider> providers)
     {
        if (this instanceof IConsumer)
        {
            autowire((IConsumer) this, providers);
        }
     }

    public void autowire(IConsumer consumer, Collection<? extends IProvider> providers)
    {
        // Example: P1 provides {A} and P2 provides {A, B}. FIRST_ONLY gives A to [P1] and B to
        // [P2], LAST_ONLY gives A to [P2] and B to [P2], and ALL gives A to [P1, P2] and B to
        // [P2].
        ListOrderedMap<Class<?>, List<IProvider>> typeProviders = new ListOrderedMap<Class<?>, List<IProvider>>();
                // using this retains order
        for (IProvider provider : providers)
        {
            Collection<Class<?>> types = provider.getProvidedTypes();
            for (Class<?> type : types)
            {
                switch (strategy)
                {
                    case FIRST_ONLY:
                        // A type that is already recorded keeps its first provider. A new type
                        // falls through to the LAST_ONLY branch and is recorded with this
                        // provider.
                        if (typeProviders.containsKey(type)) { break; } // else fall through
                    case LAST_ONLY:
                        // Replaces any earlier provider for the type; the key keeps the place
                        // where it was first added.
                        typeProviders.put(type, Collections.singletonList(provider));
                        break;
                    case ALL:
                        List<IProvider> tp = typeProviders.get(type);
                        if (tp == null)
                        {
                            tp = new ArrayList<IProvider>();
                            typeProviders.put(type, tp);
                        }
                        tp.add(provider);
                        break;
                }
            }
        }

        // Types reach the consumer in the order they first appeared across the providers.
        for (Class<?> type : typeProviders.keySet())
        {
            autowire(type, consumer, typeProviders.get(type));
        }
    }

    private <T> void autowire(Class<T> type, IConsumer consumer, List<IProvider> providers)
    {
        if (consumer.canConsume(type))
        {
            for (IProvider provider : providers)
            {
                Collection<T> objs = provider.provide(type);
                // Null or empty results are skipped, so consume is never called with nothing to
                // add.
                if (objs != null && !objs.isEmpty())
                {
                    consumer.consume(type, objs);
                }
            }
        }
    }

}
