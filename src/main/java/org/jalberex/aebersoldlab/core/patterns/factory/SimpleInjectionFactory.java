/*
 * Builds instances of a configured concrete class by reflection, either from constructor arguments
 * or from a no-argument constructor followed by bean property assignment. Every creation path goes
 * through the varargs getInstance, which picks a constructor from the runtime classes of the
 * arguments and invokes it. The property path then sets each map entry on the new object. getType
 * reports the abstract type, not the class instantiated.
 */
package org.jalberex.aebersoldlab.core.patterns.factory;

import java.lang.reflect.Constructor;
import java.util.Map;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.jalberex.aebersoldlab.core.util.LangUtils;

public class SimpleInjectionFactory<T> implements IConstructorInjectionFactory<T>, IPropertyInjectionFactory<T> {
    protected final static Class<?>[] NO_PARAMS = new Class[0];
    protected final static Object[] NO_ARGS = new Object[0];
    private final Class<T> abstractType;
    /**
     * The class actually instantiated; getType never returns it, and with the one-argument
     * constructor it equals the abstract type.
     */
    private final Class<? extends T> defaultType;

    public SimpleInjectionFactory(Class<T> type) {
        this(type, type);
    }

    public SimpleInjectionFactory(Class<T> abstractType, Class<? extends T> defaultType) {
        this.abstractType = abstractType;
        this.defaultType = defaultType;
    }

    @Override
    public Class<T> getType() {
        return abstractType;
    }

    @Override
    public T getInstance() {
        // An empty array, not null, so lookup runs with an empty class list and finds the public
        // no-argument constructor.
        return getInstance(NO_ARGS);
    }

    @Override
    public T getInstance(Map<String, ?> properties) {
        // Construction happens first, then properties are applied in the map's key iteration
        // order.
        T inst = getInstance(NO_ARGS);
        setProperties(inst, properties);
        return inst;
    }

    /**
     * A single Map argument reaches the property overload instead, since Java prefers non-varargs
     * overloads. Lookup and constructor failures, including the RuntimeExceptions thrown by
     * getConstructor, come out wrapped in a RuntimeException.
     */
    @Override
    public T getInstance(Object ... args) {
        try {
            return getConstructor(args).newInstance(args);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    protected Constructor<? extends T> getConstructor(final Object[] args) {
        // Only an explicit null array reaches here; it selects the no-argument constructor.
        if (args == null) {
            try {
                return defaultType.getConstructor(NO_PARAMS);
            }
            catch (NoSuchMethodException ex) {
                throw new RuntimeException("No default constructor in " + defaultType, ex);
            }
        }

        Class[] classes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            classes[i] = args[i].getClass();
        }

        try {
            // Exact match on runtime classes comes first, e.g. a single Integer argument finds a
            // constructor declared with Integer.
            return defaultType.getConstructor(classes);
        } catch (NoSuchMethodException ex) {
            // Exact lookup misses when a parameter is a supertype or a primitive, e.g. an Integer
            // argument for a Number or int parameter. The first public constructor whose
            // parameters accept every argument class wins, in whatever order getConstructors
            // returns them.
            for (Constructor<?> c : defaultType.getConstructors()) {
                if (accepts(c.getParameterTypes(), classes)) {
                    @SuppressWarnings("unchecked")
                    Constructor<? extends T> found = (Constructor<? extends T>) c;
                    return found;
                }
            }
            throw new RuntimeException("No constructor in " + defaultType + " with parameters " + LangUtils.toString(classes, ","), ex);
        }
    }

    /**
     * True when the counts match and each declared parameter type can be assigned from the
     * argument class at the same position, with commons-beanutils treating primitives and their
     * wrappers as compatible.
     */
    private static boolean accepts(Class<?>[] params, Class<?>[] classes) {
        if (params.length != classes.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (!MethodUtils.isAssignmentCompatible(params[i], classes[i])) {
                return false;
            }
        }
        return true;
    }

    protected void setProperties(T obj, Map<String, ?> properties)
    {
        // The first key that fails, through an unknown name or a value of the wrong type, stops
        // the loop with a RuntimeException naming the key and the object's class; properties set
        // before it stay set.
        for(String prop : properties.keySet())
        {
            try {
                PropertyUtils.setProperty(obj, prop, properties.get(prop));
            } catch (Exception e) {
                throw new RuntimeException("No property " + prop + " in " + obj.getClass());
            }
        }

    }


}
