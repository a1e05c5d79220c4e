package org.jalberex.aebersoldlab.rcp.viewers.tree;

/**
 * Notifies when a level has been toggled from shown/hidden to the inverse
 */
public interface IToggleableTreeListener<L extends ITreeLevel<L>> {
	/**
	 * The specified level has been toggled from shown/hidden to the inverse
	 * 
	 * @param level
	 *            level in question
	 * @param toggled
	 *            whether the level has been toggled - this will reflect what the tree's isToggled method would return if invoked
	 *            immediately after the toggle call (it's here for convenience)
	 */
	void toggled(L level, boolean toggled);
}
