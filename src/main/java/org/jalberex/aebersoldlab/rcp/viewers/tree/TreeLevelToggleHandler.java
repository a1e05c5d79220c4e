/*
 * A command handler that flips one tree level in a navigator view. The view id and the level name
 * both come from command parameters. The view's input must be an IToggleableTree, whose listeners
 * react to the change.
 */
package org.jalberex.aebersoldlab.rcp.viewers.tree;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;
import org.jalberex.aebersoldlab.rcp.commands.BaseHandler;

/**
 * Toggles a navigator level. ID constants are provided, but must match the corresponding extension definition.
 */
public class TreeLevelToggleHandler<L extends ITreeLevel<L>> extends BaseHandler {

	public static final String NAVIGATOR_ID = "org.jalberex.aebersoldlab.tiqam.navigator.toggleTreeLevel_navigatorId";
	public static final String LEVEL_ID = "org.jalberex.aebersoldlab.tiqam.navigator.toggleTreeLevel_levelId";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// findView returns null when the view is not open in the active page, which then fails on
		// the next line.
		CommonNavigator nav = (CommonNavigator) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(
			event.getParameter(NAVIGATOR_ID));
		Object input = nav.getCommonViewer().getInput();
		if (!(input instanceof IToggleableTree<?>)) {
			throw new IllegalArgumentException("Navigator root must be instance of IToggleableNavigatorRoot");
		}

		// Get and toggle level
		IToggleableTree<L> root = (IToggleableTree<L>) input;
		// An unknown level name makes getLevel throw IllegalArgumentException.
		L level = root.getLevel(event.getParameter(LEVEL_ID));
		root.toggle(level);

		return null;
	}
}
