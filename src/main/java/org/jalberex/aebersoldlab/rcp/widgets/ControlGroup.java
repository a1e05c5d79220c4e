package org.jalberex.aebersoldlab.rcp.widgets;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Maintains a group of controls & gives some convenience operations for dealing with that set as a group
 * 
 * 
 */
public class ControlGroup<T extends Control> {
	/**
	 * Create a generic control group
	 * 
	 * @return control group accepting any {@link Control}
	 */
	public static ControlGroup<Control> generic() {
		return new ControlGroup<Control>(Control.class);
	}

	private Class<T> type;
	private Set<T> controls = new HashSet<T>();

	/**
	 * Create a new control group
	 * 
	 * @param type
	 *            type of the controls in the group
	 */
	public ControlGroup(Class<T> type) {
		this.type = type;
	}

	/**
	 * Add a Control to the group
	 * 
	 * @param control
	 *            control to add
	 * @return whether the control was successfully added
	 */
	public boolean add(T control) {
		return controls.add(control);
	}

	/**
	 * Add one or more controls to the group. {@link #add(Control)} is used to actually add the controls.
	 * 
	 * @param controls
	 *            one or more controls to add
	 */
	public void addAll(T... controls) {
		for (T control : controls) {
			add(control);
		}
	}

	/**
	 * Add all children of a composite
	 * 
	 * @param composite
	 *            composite
	 * @param recursive
	 *            whether to recursively drill down through children
	 * @param includeLabels
	 *            whether to include labels
	 * @param includeComposites
	 *            whether to include {@link Composite}s
	 */
	public void addAll(Composite composite, boolean recursive, boolean includeLabels, boolean includeComposites) {
		Control[] children = composite.getChildren();
		for (Control child : children) {
			boolean isComposite = child.getClass() == Composite.class;
			boolean isLabel = child instanceof Label;
			if (type.isInstance(child) && (includeComposites || !isComposite) && (includeLabels || !isLabel)) {
				add(type.cast(child));
			}

			if (recursive && isComposite) {
				addAll((Composite) child, recursive, includeLabels, includeComposites);
			}
		}
	}

	/**
	 * Remove one or more controls from the group.
	 * 
	 * @param controls
	 *            one or more controls to remove
	 * @return whether the group changed
	 */
	public boolean remove(T... controls) {
		return this.controls.removeAll(Arrays.asList(controls));
	}

	/**
	 * Determine whether any of the controls in the group are enabled
	 * 
	 * @return Whether any of the controls in the group are enabled
	 * @see #setEnabled(boolean)
	 */
	public boolean isEnabled() {
		for (Control c : controls) {
			if (c.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Set all controls to enabled/disabled
	 * 
	 * @param enabled
	 *            whether controls should be enabled
	 */
	public void setEnabled(boolean enabled) {
		for (Control c : controls) {
			c.setEnabled(enabled);
		}
	}

	/**
	 * Clear the controls in this group
	 */
	public void dispose() {
		remove(getControls());
		this.controls = null;
	}

	/**
	 * Get the controls in this group
	 * 
	 * @return the controls in this group
	 */
	@SuppressWarnings("unchecked")
	protected T[] getControls() {
		T[] array = (T[]) Array.newInstance(type, controls.size());
		controls.toArray(array);
		return array;
	}
}
