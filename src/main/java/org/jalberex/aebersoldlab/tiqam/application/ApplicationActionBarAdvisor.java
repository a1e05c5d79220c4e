/*
 * Builds the menu bar from three menus: File, Tools and Help. Each has named group markers where
 * actions contributed in plugin.xml attach. The menu ids M_FILE, M_TOOLS and M_HELP together with
 * the group names form the paths that contributions target, such as "tools/additions".
 */
package org.jalberex.aebersoldlab.tiqam.application;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Lays out the File, Tools and Help menus; the actions come from the action sets of plugin.xml.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	/**
	 * Menu id used in contribution paths to the Tools menu.
	 */
	public static final String M_TOOLS = "tools";

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		// The ampersand makes the next letter the menu's mnemonic.
		MenuManager fileMenu = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.NEW_EXT));
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.IMPORT_EXT));
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		// A named Separator draws a line and is also a group, so actions contributed to it appear
		// below the other File entries.
		fileMenu.add(new Separator(IWorkbenchActionConstants.QUIT));
		MenuManager toolsMenu = new MenuManager("&Tools", M_TOOLS);
		toolsMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		MenuManager helpMenu = new MenuManager("&Help", IWorkbenchActionConstants.M_HELP);
		helpMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		menuBar.add(fileMenu);
		menuBar.add(toolsMenu);
		// This marker sits between Tools and Help, so top-level menus contributed to it appear
		// before Help.
		menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		menuBar.add(helpMenu);
	}
}
