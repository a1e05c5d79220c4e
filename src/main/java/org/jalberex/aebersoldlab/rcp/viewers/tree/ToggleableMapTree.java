/*
 * Keeps a fixed set of tree levels with one shown/hidden flag per level, seeded from
 * visibleByDefault. toggle flips a flag and then notifies listeners, while isToggled reads it;
 * content providers use getLevel and isToggled to decide which levels to skip.
 */
package org.jalberex.aebersoldlab.rcp.viewers.tree;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.ListenerList;
import org.jalberex.aebersoldlab.core.collections.MapTree;

/**
 * {@link MapTree} implementation that has toggle-able levels.
 * 
 * @param <K>
 *            Key type
 * @param <V>
 *            Value type
 * @param <L>
 *            {@link ITreeLevel} implementation type
 */
public class ToggleableMapTree<K, V, L extends ITreeLevel<L>> extends MapTree<K, V> implements IToggleableTree<L> {

	private final L[] levels;
	private final Map<L, Boolean> toggled;
	private final ListenerList listeners = new ListenerList();

	public ToggleableMapTree(L... levels) {
		this.levels = levels;
		// Every level gets an entry, toggleable or not; a level not passed here has none, so
		// unboxing its null entry throws NullPointerException.
		this.toggled = new HashMap<L, Boolean>(levels.length);
		for (L level : levels) {
			this.toggled.put(level, level.visibleByDefault());
		}
	}

	@Override
	public L getLevel(String name) {
		// A linear scan where the first level with a matching name wins.
		for (L level : getLevels()) {
			if (level.getName().equals(name)) {
				return level;
			}
		}

		throw new IllegalArgumentException("Invalid level name: " + name);
	}

	@Override
	public L[] getLevels() {
		return levels;
	}

	@Override
	public boolean isToggled(L level) {
		if (!level.isToggleable()) {
			throw new RuntimeException("Cannot toggle level " + level);
		}

		return toggled.get(level).booleanValue();
	}

	@Override
	public boolean toggle(L level) {
		if (!level.isToggleable()) {
			throw new RuntimeException("Cannot toggle level " + level);
		}

		// For example, a level visible by default starts as true; the first toggle stores false,
		// notifies listeners with false and returns false.
		boolean toggled = !this.toggled.get(level).booleanValue();
		this.toggled.put(level, toggled);
		fireTreeLevelToggled(level, toggled);

		return toggled;
	}

	@Override
	public void addToggleListener(IToggleableTreeListener<L> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeToggleListener(IToggleableTreeListener<L> listener) {
		listeners.remove(listener);
	}

	protected void fireTreeLevelToggled(L level, boolean toggled) {
		// The map is updated before this runs, so a listener calling isToggled sees the new state.
		for (Object listener : listeners.getListeners()) {
			((IToggleableTreeListener<L>) listener).toggled(level, toggled);
		}
	}
}
