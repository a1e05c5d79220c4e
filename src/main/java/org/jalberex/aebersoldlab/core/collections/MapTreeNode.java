/*
 * Node holding a value and a lazily created key-to-child HashMap, plus a tree reference that
 * setParent and setTree push down through every descendant. setData, addChild, removeChild and
 * reset report to the listeners of the node's tree through the fire methods. A node without a tree
 * raises no events. Traversals and getDescendants walk the children maps and treat a null map as
 * no children.
 */
package org.jalberex.aebersoldlab.core.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Representation of nodes within a tree
 * @param <K>
 * @param <V>
 */
public class MapTreeNode<K, V> implements IMapTreeNode<K, V> {

    /**
     * Null until the node is attached; the fire methods check it, so changes on a detached node
     * reach no listeners.
     */
    private MapTree<K, V> tree;
    private V data;
    private MapTreeNode<K, V> parent;
    private Map<K, MapTreeNode<K, V>> children;

    public MapTreeNode() {
    }

    public MapTreeNode(V data) {
        setData(data, false);
    }

    public IMapTree<K, V> getTree() {
        return this.tree;
    }

    public IMapTreeNode<K, V> getParent() {
        return this.parent;
    }

    /**
     * Takes the tree from the new parent. A null parent sets the tree of the whole subtree to
     * null, which removeChild relies on.
     */
    void setParent(MapTreeNode<K, V> parent) {
        this.parent = parent;
        setTree(parent == null ? null : (MapTree<K, V>) parent.getTree());
    }

    @SuppressWarnings("unchecked")
    void setTree(MapTree<K, V> tree) {
        this.tree = tree;
        if (hasChildren()) {
            for (MapTreeNode<K, V> child : this.children.values()) {
                child.setTree(tree);
            }
        }
    }

    /**
     * A node with no parent counts as root only when it is attached to a tree; a detached node
     * gives false.
     */
    public boolean isRoot() {
        return getTree() != null && getParent() == null;
    }

    /**
     * Generation 1 is the parent and 2 the grandparent, found by recursion up the parent chain. If
     * the chain ends first, the result is null: getAncestor(3) on a child of the root reaches the
     * root with 2 left and returns null.
     */
    public IMapTreeNode<K, V> getAncestor(final int generation) {
        if (generation <= 0) {
            throw new IllegalArgumentException("Invalid generation: " + generation);
        }
        if (1 == generation) {
            return getParent();
        } else if (getParent() == null) {
            return null;
        } else {
            return getParent().getAncestor(generation - 1);
        }
    }

    public boolean isEmpty() {
        return getData() == null && !hasChildren();
    }

    public V getData() {
        return this.data;
    }

    public void setData(V data) {
        setData(data, true);
    }

    void setData(V data, boolean notify) {
        this.data = data;
        if (notify) {
            fireDataChanged();
        }
    }

    public boolean hasChild(K key) {
        return hasChildren() ? this.children.containsKey(key) : false;
    }

    @Override
    public IMapTreeNode<K, V> getChild(final K key) {
        return hasChildren() ? this.children.get(key) : null;
    }

    /**
     * Returns null, not an empty set, when there are no children, so callers such as copyFrom test
     * hasChildren first.
     */
    public Set<K> getChildKeys() {
        return hasChildren() ? this.children.keySet() : null;
    }

    public Collection<? extends IMapTreeNode<K, V>> getChildren() {
        return !hasChildren() ? Collections.<MapTreeNode<K, V>>emptyList() : this.children.values();
    }

    public Map<K, ? extends IMapTreeNode<K, V>> getChildMap() {
        // FIXME: Need to return Unmodifiable version?
        return this.children;
    }

    public Collection<? extends IMapTreeNode<K, V>> getDescendants(final int generation) {
        if (generation <= 0) {
            throw new IllegalArgumentException("generation must be >= 1");
        }
        if (!hasChildren()) {
            return Collections.<MapTreeNode<K, V>>emptyList();
        }
        if (1 == generation) {
            return getChildren();
        }
        // Generation n descends n-1 more levels below the children; for 3, addDescendants collects
        // the nodes two maps below the children. The HashSet imposes no order.
        final Collection<IMapTreeNode<K, V>> descendants = new HashSet<IMapTreeNode<K, V>>();
        addDescendants(this.children, generation - 1, descendants);

        return descendants;
    }

    @SuppressWarnings("unchecked")
    void addDescendants(Map<K, ? extends IMapTreeNode<K, V>> nodes, int level,
                        Collection<IMapTreeNode<K, V>> descendants) {
        if (nodes == null) {
            return;
        }
        for (IMapTreeNode<K, V> node : nodes.values()) {
            if (level > 0) {
                addDescendants(node.getChildMap(), level - 1, descendants);
            } else {
                descendants.add(node);
            }
        }
    }

    public IMapTreeNode<K, V> addChild(K key) {
        return addChild(key, (V) null);
    }

    public IMapTreeNode<K, V> addChild(K key, V value) {
        MapTreeNode<K, V> node = createChildNode(value);
        addChild(key, node);

        return node;
    }

    /**
     * setParent runs before the event, so listeners already see the child attached to the tree. A
     * child already stored under the same key is replaced in the map, and only childAdded fires.
     */
    public void addChild(K key, final MapTreeNode<K, V> child) {
        if (!hasChildren()) {
            this.children = new HashMap<K, MapTreeNode<K, V>>();
        }
        child.setParent(this);
        this.children.put(key, child);
        fireChildAdded(child);
    }

    protected MapTreeNode<K, V> createChildNode(V value) {
        return new MapTreeNode<K, V>(value);
    }

    /**
     * Merges rather than replaces. Data is overwritten with a dataChanged event, children with
     * matching keys are updated recursively, and missing keys are added. Children the source lacks
     * are kept.
     */
    public void copyFrom(IMapTreeNode<K, V> node) {
        setData(node.getData());
        if (node.hasChildren()) {
            for (K key : node.getChildKeys()) {
                IMapTreeNode<K, V> child = containsChild(key) ? getChild(key) : addChild(key);
                child.copyFrom(node.getChild(key));
            }
        }
    }

    public IMapTreeNode<K, V> removeChild(K key) {
        if (!hasChildren()) {
            return null;
        }
        MapTreeNode<K, V> child = this.children.remove(key);
        if (child != null) {
            // Detaching first clears the tree of the whole subtree. Listeners get the former
            // parent as a separate argument, since the child's own parent is already null.
            child.setParent(null);
            fireChildRemoved(child);
        }
        return child;
    }

    public void reset() {
        // Writes the field directly and clears the map, so neither dataChanged nor childRemoved
        // fires; listeners see only the single reset event.
        this.data = null;
        if (hasChildren()) {
            this.children.clear();
        }
        fireReset();
    }

    public boolean hasChildren() {
        return !(this.children == null || this.children.isEmpty());
    }

    public boolean containsChild(K key) {
        return this.children == null ? false : this.children.containsKey(key);
    }

    /**
     * Visits descendants only, not this node, level by level through a FIFO queue; a false from
     * the visitor stops the walk at once.
     */
    public void breadthFirstTraverse(IMapTreeNodeVisitor<K, V> visitor) {
        if (hasChildren()) {
            Queue<IMapTreeNode<K, V>> queue = new LinkedList<IMapTreeNode<K, V>>(this.children.values());
            while (!queue.isEmpty()) {
                IMapTreeNode<K, V> node = queue.poll();
                if (!visitor.visit(node)) {
                    return;
                }
                if (node.hasChildren()) {
                    queue.addAll(node.getChildMap().values());
                }
            }
        }
    }

    public void depthFirstTraverse(IMapTreeNodeVisitor<K, V> visitor) {
        depthFirstVisit(this, visitor);
    }

    /**
     * Pre-order: each child is visited, then its whole subtree, before its next sibling. A false
     * return travels up through every recursion level and ends the walk.
     */
    private boolean depthFirstVisit(IMapTreeNode<K, V> node, IMapTreeNodeVisitor<K, V> visitor) {
        if (node.hasChildren()) {
            for (IMapTreeNode<K, V> child : node.getChildMap().values()) {
                if (!visitor.visit(child) || !depthFirstVisit(child, visitor)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows one level only, e.g. {a,[b,c]} for data a with children holding b and c; grandchildren
     * are left out.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append("{").append(String.valueOf(getData())).append(",[");
        int i = 0;
        for (IMapTreeNode<K, V> e : getChildren()) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(String.valueOf(e.getData()));
            i++;
        }
        sb.append("]").append("}");

        return sb.toString();
    }

    // Listeners

    @SuppressWarnings("unchecked")
    protected void fireDataChanged() {
        // Loops over the array the tree holds at this moment. Listener changes replace that array,
        // so registering or removing during dispatch does not alter this loop.
        if (getTree() != null) {
            for (IMapTreeNodeListener<K, V> listener : tree.listeners) {
                listener.dataChanged(this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected void fireChildAdded(MapTreeNode<K, V> node) {
        if (getTree() != null) {
            for (IMapTreeNodeListener<K, V> listener : tree.listeners) {
                listener.childAdded(node);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected void fireChildRemoved(MapTreeNode<K, V> node) {
        if (getTree() != null) {
            for (IMapTreeNodeListener<K, V> listener : tree.listeners) {
                listener.childRemoved(node, this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected void fireReset() {
        if (getTree() != null) {
            for (IMapTreeNodeListener<K, V> listener : tree.listeners) {
                listener.reset(this);
            }
        }
    }
}
