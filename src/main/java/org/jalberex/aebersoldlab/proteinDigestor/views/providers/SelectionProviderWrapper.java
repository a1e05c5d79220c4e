/*
 * Lets a view register a single selection provider with its site while it switches between several
 * viewers underneath. setSelectionProvider moves this object's listener from the old provider to
 * the new one. selectionChanged then re-sends each change with this wrapper as the source, so the
 * site's listeners always see one steady provider.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * A selection provider that stands for whichever provider was set last
 * (a view's site takes one provider only) and passes that provider's
 * selection changes on to its own listeners.
 */
public class SelectionProviderWrapper implements ISelectionProvider, ISelectionChangedListener {

	private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();
	private ISelectionProvider provider = null;

	public void setSelectionProvider(ISelectionProvider newProvider) {
		// Setting the same provider again leaves its listener registration untouched.
		if (provider == newProvider) {
			return;
		}
		if (provider != null) {
			provider.removeSelectionChangedListener(this);
		}
		provider = newProvider;
		if (provider != null) {
			provider.addSelectionChangedListener(this);
		}
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	public ISelection getSelection() {
		// With no provider set, callers get an empty selection instead of null.
		return provider == null ? StructuredSelection.EMPTY : provider.getSelection();
	}

	public void setSelection(ISelection selection) {
		// A selection set while no provider is present is dropped without notice.
		if (provider != null) {
			provider.setSelection(selection);
		}
	}

	public void selectionChanged(SelectionChangedEvent event) {
		SelectionChangedEvent e = new SelectionChangedEvent(this, event.getSelection());
		for (ISelectionChangedListener l : listeners) {
			l.selectionChanged(e);
		}
	}
}
