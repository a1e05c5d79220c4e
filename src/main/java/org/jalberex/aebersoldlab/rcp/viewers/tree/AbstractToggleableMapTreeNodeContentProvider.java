package org.jalberex.aebersoldlab.rcp.viewers.tree;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;

/**
 * Map tree content provider that honors ITreeLevel toggle attributes.
 * 
 */
public abstract class AbstractToggleableMapTreeNodeContentProvider<K, V, L extends ITreeLevel<L>> extends MapTreeContentProvider<K, V>
		implements ITreeContentProvider {

	@Override
	public Object getParent(Object element) {
		IMapTreeNode<K, V> node = toNode(element);
		if (node == null || node.getParent() == null) {
			return null;
		}

		// Get the node's data. If null, there is no parent to report
		Object data = node.getData();
		if (data == null) {
			return null;
		}

		// See if the tree is toggled, and whether the parent level that we want is toggleable. If so, return the grandparent, if possible
		IToggleableTree<L> tree = (IToggleableTree<L>) node.getTree();
		String levelName = getLevelName(node);
		L level = tree.getLevel(levelName);
		L parentLevel = level.getParentLevel();
		int depth = 1;
		while (parentLevel != null && parentLevel.isToggleable() && !tree.isToggled(parentLevel)) {
			depth++;
			parentLevel = parentLevel.getParentLevel();
		}
		return depth == 1 ? node.getParent() : node.getAncestor(depth);
	}

	@Override
	protected Collection<IMapTreeNode<K, V>> getChildNodes(Object element) {
		IMapTreeNode<K, V> node = toNode(element);
		if (node == null) {
			return Collections.emptyList();
		}

		Collection<IMapTreeNode<K, V>> children = new HashSet<IMapTreeNode<K, V>>();
		collectChildren(node, children);
		return children;
	}

	private void collectChildren(IMapTreeNode<K, V> node, Collection<IMapTreeNode<K, V>> children) {
		// Get the children of the specified node. If their levels are toggleable, and toggles have them hidden, recursively drill down until
		// we find some that aren't toggleable.
		IToggleableTree<L> tree = (IToggleableTree<L>) node.getTree();
		Collection<? extends IMapTreeNode<K, V>> nodeChildren = node.getChildren();
		for (IMapTreeNode<K, V> child : nodeChildren) {
			String levelName = getLevelName(child);
			L level = tree.getLevel(levelName);
			if (level.isToggleable() && !tree.isToggled(level)) {
				collectChildren(child, children);
			} else {
				children.add(child);
			}
		}
	}

	/**
	 * Convenience method for getting the level name for the given node. Implementations may need to adjust this depending on how their
	 * levels are identified.
	 * 
	 * @param node
	 *            node
	 * @return level name of node
	 */
	protected abstract String getLevelName(IMapTreeNode<K, V> node);
}
