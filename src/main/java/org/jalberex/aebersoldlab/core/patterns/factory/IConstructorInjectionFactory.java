/*
 * Extends the typed factory with creation from supplied constructor arguments.
 */
package org.jalberex.aebersoldlab.core.patterns.factory;

public interface IConstructorInjectionFactory<T> extends IFactory<T> {

    public T getInstance(Object ... arguments);
}
