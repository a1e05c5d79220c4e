package org.jalberex.aebersoldlab.core.patterns.factory;

/**
 * Base factory holding the base type of its instances.
 *
 */
public abstract class AbstractFactory<T> implements IFactory<T> {

    private final Class<T> type;

    /**
     * @param type base generic type of all instances
     */
    protected AbstractFactory(final Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }

    public abstract T getInstance();
}
