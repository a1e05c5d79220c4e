/*
 * Contract for a tree of keyed nodes reached from a root by key paths, with tree-wide change
 * listeners, lookup and storage by path, and depth-first or breadth-first visiting.
 */
package org.jalberex.aebersoldlab.core.collections;

/**
 * Model of a tree of <K,V> nodes
 *
 * @param <K>
 * @param <V>
 */
public interface IMapTree<K, V> {
    IMapTreeNode<K, V> getRoot();

    void copyFrom(IMapTree<K, V> tree);

    void addChangeListener(IMapTreeNodeListener<K, V> listener);

    void removeChangeListener(IMapTreeNodeListener<K, V> listener);

    boolean isEmpty();

    void clear();

    V getData(K... path);

    void setData(V data, K... path);

    void depthFirstTraverse(IMapTreeNodeVisitor<K, V> visitor);

    void breadthFirstTraverse(IMapTreeNodeVisitor<K, V> visitor);
}
