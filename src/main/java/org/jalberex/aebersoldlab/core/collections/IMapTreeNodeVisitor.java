/*
 * Traversal callback; returning false from visit stops the walk.
 */
package org.jalberex.aebersoldlab.core.collections;

public interface IMapTreeNodeVisitor<K, V> {
    boolean visit(IMapTreeNode<K, V> node);
}
