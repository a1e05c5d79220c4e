package org.jalberex.aebersoldlab.rcp.viewers;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * Content provider for inputs that are collections (or arrays).
 */
public class CollectionContentProvider extends ArrayContentProvider {
}
