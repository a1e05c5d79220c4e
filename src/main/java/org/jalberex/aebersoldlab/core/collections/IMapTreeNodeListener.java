package org.jalberex.aebersoldlab.core.collections;

/**
 * Used to listen for changes to tree nodes
 *
 * @param <K>
 * @param <V>
 */
public interface IMapTreeNodeListener<K, V> {
    void dataChanged(IMapTreeNode<K, V> node);

    void childAdded(IMapTreeNode<K, V> child);

    void childRemoved(IMapTreeNode<K, V> child, IMapTreeNode<K, V> formerParent);

    void reset(IMapTreeNode<K, V> node);
}
