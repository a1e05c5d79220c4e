package org.jalberex.aebersoldlab.core.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Class for delayed initialization of a {@link Map}.
 * @param <K> the type of keys in the Map
 * @param <V> the type of values in the Map
 */
public abstract class DelayedInitializationMap<K, V> implements Map<K, V> {

    private static class DelayedInitializationHashMap<K, V> extends DelayedInitializationMap<K, V> {

        private int initialCapacity = -1;

        DelayedInitializationHashMap() {}

        DelayedInitializationHashMap(int initialCapacity) {
            this.initialCapacity = initialCapacity;
        }

        @Override
        protected Map<K, V> createMap() {
            return (initialCapacity >= 0) ? new HashMap<K, V>(initialCapacity) : new HashMap<K, V>();
        }
    }

    public static <K, V> Map<K, V> hashMapInstance() { return new DelayedInitializationHashMap<K, V>(); }

    public static <K, V> Map<K, V> hashMapInstance(int initialCapacity) {
        return new DelayedInitializationHashMap<K, V>(initialCapacity);
    }

    private volatile Map<K, V> map;

    /** {@inheritDoc} */
    public void clear() {
        if (isInitialized())
            map.clear();
    }

    /** {@inheritDoc} */
    public boolean containsKey(Object key) { return isInitialized() ? map.containsKey(key) : false; }

    /** {@inheritDoc} */
    public boolean containsValue(Object value) { return isInitialized() ? map.containsValue(value) : false; }

    /** {@inheritDoc} */
    public Set<Map.Entry<K, V>> entrySet() {
        if (!isInitialized()) return Collections.emptySet();
        return map.entrySet();
    }

    /** {@inheritDoc} */
    public V get(Object key) {
        return isInitialized() ? map.get(key) : null;
    }

    /** {@inheritDoc} */
    public boolean isEmpty() { return isInitialized() ? map.isEmpty() : true; }

    /** {@inheritDoc} */
    public Set<K> keySet() {
        if (!isInitialized()) return Collections.emptySet();
        return map.keySet();
    }

    /** {@inheritDoc} */
    public V put(K key, V value) { return getMap().put(key, value); }

    /** {@inheritDoc} */
    public void putAll(Map<? extends K, ? extends V> m) {
        if (!m.isEmpty())
            getMap().putAll(m);
    }

    /** {@inheritDoc} */
    public V remove(Object key) { return isInitialized() ? map.remove(key) : null; }

    /** {@inheritDoc} */
    public int size() { return isInitialized() ? map.size() : 0; }

    /** {@inheritDoc} */
    public Collection<V> values() {
        if (!isInitialized()) return Collections.emptyList();
        return map.values();
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        return isInitialized() ? map.equals(o) : Collections.emptyMap().equals(o);
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() { return isInitialized() ? map.hashCode() : 0; }

    /** {@inheritDoc} */
    @Override
    public String toString() { return isInitialized() ? map.toString() : "{}"; }

    /**
     * <p>Gets the embedded Map for delayed initialization.</p>
     * <p>The embedded Map is created on the first call of this method.</p>
     * @return the embedded Map.
     */
    public Map<K, V> getMap() {
        if (!isInitialized())
            initializeCollection();
        return map;
    }

    /**
     * Informs of the embedded Map has been initialized to a non-null value.
     * @return true if the embedded Map has been initialized to a non-null value;
     * otherwise false.
     */
    public boolean isInitialized() {
        if (map != null) return true;
        return false;
    }

    private synchronized void initializeCollection() {
        if (isInitialized())  return;
        map = createMap();
    }

    /**
     * <p>Creates a new {@link java.util.Map} to be embedded.</p>
     * <p>This method is called only once, upon the first invocation of
     * {@link #getMap() getMap()}.</p>
     * @return the new Map embedded in this delayed-initialization container.
     */
    protected abstract Map<K, V> createMap();
}
