/*
 * Keyed tree made of MapTreeNode objects reached from a root by key paths; setData builds missing
 * nodes along a path, while getData only reads. The tree owns the listener array, and MapTreeNode
 * reads it directly through the package-visible field when firing events. As a result, listeners
 * registered here hear about changes on every node attached to this tree. Traversals visit the
 * root first, then hand off to the root node for its descendants.
 */
package org.jalberex.aebersoldlab.core.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Representation of a 'tree'-like structure of keyed nodes.
 * Supports non-binary trees.
 */
public class MapTree<K, V> implements IMapTree<K, V> {
    private static final IMapTreeNodeListener[] EMPTY_LISTENER_ARRAY = new IMapTreeNodeListener[0];

    private MapTreeNode<K, V> root;
    /**
     * Copy-on-write: add and remove swap in a new array instead of editing this one, so a fire
     * loop already iterating the old array is unaffected. Both lock the static
     * EMPTY_LISTENER_ARRAY, one monitor shared by every MapTree.
     */
    IMapTreeNodeListener<K, V> listeners[] = (IMapTreeNodeListener<K, V>[]) EMPTY_LISTENER_ARRAY;

    public MapTree() {
        this.root = createNode();
        this.root.setTree(this);
    }

    public MapTree(final MapTreeNode<K, V> root) {
        this.root = root;
        this.root.setTree(this);
    }

    public IMapTreeNode<K, V> getRoot() {
        return this.root;
    }

    public void copyFrom(final IMapTree<K, V> tree) {
        getRoot().copyFrom(tree.getRoot());
    }

    public void addChangeListener(final IMapTreeNodeListener<K, V> listener) {
        synchronized (EMPTY_LISTENER_ARRAY) {
            if (this.listeners == null) {
                this.listeners = new IMapTreeNodeListener[]{listener};
            } else {
                final int len = this.listeners.length;
                final IMapTreeNodeListener[] temp = Arrays.copyOf(this.listeners, len + 1);
                temp[len] = listener;
                this.listeners = temp;
            }
        }
    }

    public void removeChangeListener(final IMapTreeNodeListener<K, V> listener) {
        synchronized (EMPTY_LISTENER_ARRAY) {
            if (this.listeners != null) {
                // Otherwise the first element equal to the listener is dropped, since
                // ArrayList.remove uses equals. The array is replaced only when something was
                // removed.
                if (this.listeners.length == 1 && this.listeners[0] == listener) {
                    this.listeners = EMPTY_LISTENER_ARRAY;
                } else {
                    final ArrayList<IMapTreeNodeListener<K, V>> temp = new ArrayList<IMapTreeNodeListener<K, V>>(Arrays.asList(this.listeners));
                    if (temp.remove(listener)) {
                        this.listeners = temp.toArray(new IMapTreeNodeListener[temp.size()]);
                    }
                }
            }
        }
    }

    /**
     * Returns true if there are no data or children.
     */
    public boolean isEmpty() {
        return !(getRoot() != null && !getRoot().isEmpty());
    }

    public void clear() {
        this.root.reset();
    }

    public V getData(final K... path) {
        IMapTreeNode<K, V> node = getRoot();
        int i = 0;
        // An empty path returns the root's data. A missing key ends the walk with null, e.g.
        // getData("a","b") with no child "a" gives null.
        while (i < path.length && node != null) {
            node = node.getChild(path[i]);
            i++;
        }

        return node == null ? null : node.getData();
    }

    public void setData(final V value, final K... path) {
        MapTreeNode<K, V> node = this.root;
        MapTreeNode<K, V> child;
        // Missing nodes are created by createNode with null data. For example, setData(v,"a","b")
        // on an empty tree adds "a" and "b", fires two childAdded events, then one dataChanged.
        for (int i = 0; i < path.length; i++) {
            child = (MapTreeNode<K, V>) node.getChild(path[i]);
            if (child == null) {
                child = createNode();
                node.addChild(path[i], child);
            }
            node = child;
        }
        node.setData(value);
    }

    public void breadthFirstTraverse(final IMapTreeNodeVisitor<K, V> visitor) {
        // Here and in depthFirstTraverse, an empty tree visits nothing, not even the root, and a
        // false from the root visit skips every descendant.
        if (isEmpty()) {
            return;
        }

        if (visitor.visit(getRoot())) {
            getRoot().breadthFirstTraverse(visitor);
        }
    }

    public void depthFirstTraverse(final IMapTreeNodeVisitor<K, V> visitor) {
        if (isEmpty()) {
            return;
        }

        if (visitor.visit(getRoot())) {
            getRoot().depthFirstTraverse(visitor);
        }
    }

    /**
     * Data of every node in breadth-first order, root first, including the nulls of path-only
     * nodes. Sibling order follows HashMap iteration.
     */
    public List<V> toList() {
        final List<V> list = new ArrayList<V>();

        breadthFirstTraverse(new IMapTreeNodeVisitor<K, V>() {
            public boolean visit(final IMapTreeNode<K, V> node) {
                list.add(node.getData());
                return true;
            }
        });

        return list;
    }

    public String toString() {
        return toList().toString();
    }

    protected MapTreeNode<K, V> createNode() {
        return new MapTreeNode<K, V>();
    }
}
