package org.jalberex.aebersoldlab.rcp.viewers.tree;

/**
 * Collection that models a tree with toggleable levels
 * 
 * @param <L>
 *            {@link ITreeLevel} type
 */
public interface IToggleableTree<L extends ITreeLevel<L>> {
	/**
	 * Retrieve a specific level instance by name
	 * 
	 * @param name
	 *            level name
	 * @return defined level
	 * @throws IllegalArgumentException
	 *             if the specified level could not be found
	 */
	L getLevel(String name);

	/**
	 * Retrieve all levels in this collection
	 * 
	 * @return all levels
	 */
	L[] getLevels();

	/**
	 * Determine whether a level is toggled. If the level does not support being toggled, an error will be thrown
	 * 
	 * @param level
	 *            level in question
	 * @return whether the specified level is toggled
	 * @throws RuntimeException
	 *             if the level is not toggleable
	 */
	boolean isToggled(L level);

	/**
	 * Toggle the specified level. If the level does not support being toggled, an error will be thrown.
	 * 
	 * @param level
	 *            level to be toggled
	 * @return whether the level has been shown or hidden
	 * @throws RuntimeException
	 *             if the level is not toggleable (cannot be toggled)
	 */
	boolean toggle(L level);

	/**
	 * Add a toggle listener
	 * 
	 * @param listener
	 *            listener to add
	 */
	void addToggleListener(IToggleableTreeListener<L> listener);

	/**
	 * Remove a toggle listener
	 * 
	 * @param listener
	 *            listener to remove
	 */
	void removeToggleListener(IToggleableTreeListener<L> listener);
}
