package org.jalberex.aebersoldlab.core.patterns.factory;

/**
 * Static factory functions for creating factories.
 *
 */
public final class Factories {

    /**
     * Creates a thread specific version of the specfigured factory. The actual
     * instantiation of an object will be delayed until the <code>getInstance()</code>
     * method is executed in a given thread. Each thread gets its own instance,
     * and repeated calls within that thread return the same instance.
     *
     * @param factory source factory to specialize
     * @param <T>     instance type
     * @return thread specific factory
     */
    public static <T> IFactory<T> perThread(final IFactory<T> factory) {

        final ThreadLocal<T> threadLocal = new ThreadLocal<T>() {
            @Override
            protected T initialValue() {
                try {
                    return factory.getInstance();
                } catch (Exception ex) {
                    throw new RuntimeException("Error creating instance", ex);
                }
            }
        };

        return new AbstractFactory<T>(factory.getType()) {
            @Override
            public T getInstance() {
                return threadLocal.get();
            }
        };
    }

    /**
     * Prevent instantiation.
     */
    private Factories() {


    }
}
