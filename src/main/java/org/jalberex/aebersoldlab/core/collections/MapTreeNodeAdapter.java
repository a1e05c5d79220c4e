/*
 * No-op listener, so a subclass overrides only the tree events it cares about and ignores the
 * rest.
 */
package org.jalberex.aebersoldlab.core.collections;

public class MapTreeNodeAdapter<K, V> implements IMapTreeNodeListener<K, V> {
    public void childAdded(IMapTreeNode<K, V> child) {
    }

    public void childRemoved(IMapTreeNode<K, V> child, IMapTreeNode<K, V> formerParent) {
    }

    public void reset(IMapTreeNode<K, V> node) {
    }

    public void dataChanged(IMapTreeNode<K, V> node) {
    }

}
