package org.jalberex.aebersoldlab.core.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Model of a node within a tree.  Each node of a tree has a value of type
 * <V> and 0 or more children (IMapTreeNode<K,V>).
 *
 * @param <K>
 * @param <V>
 */
public interface IMapTreeNode<K, V> {
    IMapTree<K, V> getTree();

    IMapTreeNode<K, V> getParent();

    boolean isRoot();

    IMapTreeNode<K, V> getAncestor(int generation);

    void copyFrom(IMapTreeNode<K, V> node);

    boolean isEmpty();

    V getData();

    void setData(V data);

    IMapTreeNode<K, V> getChild(K key);

    Set<K> getChildKeys();

    Collection<? extends IMapTreeNode<K, V>> getChildren();

    Map<K, ? extends IMapTreeNode<K, V>> getChildMap();

    Collection<? extends IMapTreeNode<K, V>> getDescendants(int generation);

    boolean hasChild(K key);

    IMapTreeNode<K, V> addChild(K key);

    IMapTreeNode<K, V> addChild(K key, V value);

    IMapTreeNode<K, V> removeChild(K key);

    void reset();

    boolean hasChildren();

    boolean containsChild(K key);

    void depthFirstTraverse(IMapTreeNodeVisitor<K, V> visitor);

    void breadthFirstTraverse(IMapTreeNodeVisitor<K, V> visitor);
}
