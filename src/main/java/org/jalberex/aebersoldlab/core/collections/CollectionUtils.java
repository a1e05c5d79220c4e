package org.jalberex.aebersoldlab.core.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * <p>Provides general utilities related to {@link Collection}s.</p>
 * @see Collection
 */
public final class CollectionUtils {

    public static final SortedSet EMPTY_SORTED_SET = Collections.unmodifiableSortedSet(new TreeSet());

    /**
     * <p>Creates and returns a copy of the specified {@link Collection}.</p>
     * <p>The order of the copy is determined by iterating over the {@code collection}'s {@link Iterator}.</p>
     * @param <T> type of the element in the specified Collection and list to be returned.
     * @param c the Collection to be copied.
     * @return If {@code c} is {@code null} an empty {@link List} is returned; otherwise, a List or element of this
     * {@code collection}.
     * @see {@link DelayedInitializationList#arrayListInstance()}
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> copyList(Collection<?> c) {
        if (c == null) return Collections.emptyList();

        return new ArrayList<T>((Collection<T>) c);
    }

    /**
     * Creates and returns a new Collection of the specified generic type.
     * @param type the Class type for the generic, except it must be assignable to type T.
     * @param elts the elements of the new Collection.
     * @return the new Collection.
     * @note The reason why <code>type</code> and <code>elts</code> have generic types S (instead of T)
     * and S extends T is so the returned {@link Collection} can be of a different generic type
     * as the super-class type of the Collection elements:
     * <pre>
     *     Collection&lt;Number&gt; numbers = CollectionUtils.genericCollection(Float.class, Float.valueOf(1.0f));
     * </pre>
     * Otherwise this code would be required:<br />
     * <pre>
     *     List<Number> numbers = new ArrayList<Number>();
     *     numbers.add(1.0f)
     * </pre>
     */
    @SuppressWarnings("unchecked")
    public static <C extends Collection<?>> C genericCollection(Class<?> type, Object... elts) {
        return (C) new ArrayList<Object>(Arrays.asList(elts));
    }

    /**
     * <p>Returns the first element in the specified Collection.</p>
     * @param c the Collection from which to fetch the first element.
     * @param <T> element type of the Collection.
     * @return the fist element in the {@link Collection}, or {@code null} if the Collection is empty.
     * @note If {@code c instanceof List}, then the first element is determined by calling
     * {@link List#get(int)} with an index of zero; <b>otherwise, an assumption is made about the
     * implementation Iterator's natural order between Collections of the same runtime type</b>.
     */
    public static <T> T getFirst(Collection<T> c) {
        if (c.isEmpty()) return null;
        if (c instanceof List) return ((List<T>)c).get(0);
        return c.iterator().next();
    }

    /**
     * Converts an array into a Map such that {@code val[x]} is the map key
     * and {@code val[x+1]} is its value for all even integer {@code x}.
     * @param keysAndValues an array of an even number of non-null
     * objects in ascending (key,value) pairs.
     * @return a non-null value (and possibly empty) of elements copied in to the specified array.
     */
    public static <K, V> Map<K, V> arrayToMap(Object... keysAndValues) {
        int length = (keysAndValues == null) ? 0 : keysAndValues.length;
        if (length == 0)
            return Collections.emptyMap();
        if ((length % 2) != 0)
            throw new IllegalArgumentException("Array must have an even number of elements");
        Map<K, V> map = new HashMap<K, V>(length / 2);
        for (int i=0; i < length; i+=2)
            map.put((K)keysAndValues[i], (V)keysAndValues[i+1]);
        return map;
    }

    public static <T> boolean containSameElements(Collection<T> c1, Collection<T> c2) {
        if (c1.size() != c2.size()) return false;

        for (T t : c1) {
            if (Collections.frequency(c1, t) != Collections.frequency(c2, t)) return false;
        }

        return true;
    }

    public static <E> SortedSet<E> emptySortedSet() { return EMPTY_SORTED_SET; }

    /**
     * <p>This class cannot be instantiated.</p>
     */
    private CollectionUtils() {
    }
}
