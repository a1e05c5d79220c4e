package org.jalberex.aebersoldlab.rcp.viewers.tree;

/**
 * A single level within a multi-level tree structure
 */
public interface ITreeLevel<T extends ITreeLevel<T>> {

	/**
	 * Get the semantic name of the level
	 * 
	 * @return Semantic name of the level
	 */
	public abstract String getName();

	/**
	 * Get the {@link Class} of the data handled by the level.
	 * 
	 * @return Type of data handled by the level
	 */
	public abstract Class<?> getDataType();

	/**
	 * Get the parent level. Null if at the top of the hierarchy
	 * 
	 * @return Parent level, or null if at the top of the hierarchy
	 */
	public abstract T getParentLevel();

	/**
	 * Get whether nodes at this level can be toggled. A toggleable level that is toggled off will not be visible in a tree using this
	 * level, but will still operate as a layer of organization, allowing nodes from levels that fall underneath these levels to be displayed
	 * as if they were immediate children
	 * 
	 * @return Whether nodes at this level can be toggled
	 */
	public abstract boolean isToggleable();

	/**
	 * Get whether nodes at this level are visible by default
	 * 
	 * @return Whether nodes at this level are visible by default
	 */
	public abstract boolean visibleByDefault();
}
