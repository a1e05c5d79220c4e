/*
 * Adapts a MapTree and its MapTreeNode elements to the JFace tree content provider contract. Both
 * getElements and getChildren go through getChildNodes, and so does hasChildren, so a subclass
 * that overrides getChildNodes changes what is shown and what gets an expand arrow in one place.
 * Every element is turned into a node by toNode, which maps a whole tree to its root.
 */
package org.jalberex.aebersoldlab.rcp.viewers.tree;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.jalberex.aebersoldlab.core.collections.IMapTree;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.core.collections.MapTree;
import org.jalberex.aebersoldlab.core.collections.MapTreeNode;

/**
 * {@link ITreeContentProvider} implementation that works with the {@link MapTree} and {@link MapTreeNode} implementations
 * 
 */
public class MapTreeContentProvider<K, V> implements ITreeContentProvider {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	@Override
	public Object getParent(Object element) {
		// A MapTree is the viewer input, so it has no parent; any other element goes through
		// toNode, which throws IllegalArgumentException for types it does not recognize.
		if (element instanceof MapTree) {
			return null;
		} else {
			return toNode(element).getParent();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
	 */
	@Override
	public Object[] getElements(Object element) {
		// For a MapTree input, toNode yields its root, so the top-level items are the root's
		// children, not the root itself.
		return getChildren(element);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	@Override
	public Object[] getChildren(Object element) {
		return getChildNodes(element).toArray();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	@Override
	public boolean hasChildren(Object element) {
		// This builds the same collection getChildren uses, so both stay consistent.
		return !getChildNodes(element).isEmpty();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	@Override
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	protected Collection<? extends IMapTreeNode<K, V>> getChildNodes(Object element) {
		// A null element gives an empty list rather than an exception.
		if (element == null) {
			return Collections.emptyList();
		}

		return toNode(element).getChildren();
	}

	protected IMapTreeNode<K, V> toNode(Object obj) {
		IMapTreeNode<K, V> node;
		// The checks are against the concrete MapTree and MapTreeNode classes, so any other
		// IMapTreeNode implementation reaches the exception below.
		if (obj instanceof MapTree) {
			node = ((IMapTree<K, V>) obj).getRoot();
		} else if (obj instanceof MapTreeNode) {
			node = (IMapTreeNode<K, V>) obj;
		} else {
			throw new IllegalArgumentException("Unrecognized element");
		}
		return node;
	}
}
