package ralroRa;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.jalberex.aebersoldlab.mrm.transitionTable.actions.MessagePopupAction;
import org.jalberex.aebersoldlab.mrm.transitionTable.actions.OpenViewQueryFormAction;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of the actions added to a
 * workbench window.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    private Action messagePopupAction;
    private OpenViewQueryFormAction openViewQueryFormAction;

    /**
     * Instantiate an application action bar advisor with the specified configurer.
     *
     * @param configurer
     *            the action bar configurer for the window to which this advisor is attached.
     */
    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }

    /**
     * Fill the specified window with actions.
     *
     * @param window
     *            the workbench window to fill with actions.
     * @see org.eclipse.ui.application.ActionBarAdvisor#makeActions(org.eclipse.ui.IWorkbenchWindow)
     */
    protected void makeActions(final IWorkbenchWindow window) {
        openViewQueryFormAction = new OpenViewQueryFormAction("Open Query Form");
        this.register(openViewQueryFormAction);

        messagePopupAction = new MessagePopupAction("Open Message", window);
        this.register(messagePopupAction);

    }

    /**
     * Populate the application's menu bar.
     *
     * @param menuBar
     *            the menu manager for the specified workbench window.
     * @see org.eclipse.ui.application.ActionBarAdvisor#fillMenuBar(org.eclipse.jface.action.IMenuManager)
     */
    protected void fillMenuBar(IMenuManager menuBar) {
        MenuManager fileMenu = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
        fileMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        fileMenu.add(new Separator(IWorkbenchActionConstants.QUIT));
        MenuManager helpMenu = new MenuManager("&Help", IWorkbenchActionConstants.M_HELP);
        helpMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        menuBar.add(fileMenu);
        menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        menuBar.add(helpMenu);
    }

    /**
     * Populate the application's cool bar with a toolbar.
     *
     * @param coolBar
     *            the cool bar manager for the specified workbench window.
     * @see org.eclipse.ui.application.ActionBarAdvisor#fillCoolBar(org.eclipse.jface.action.ICoolBarManager)
     */
    protected void fillCoolBar(ICoolBarManager coolBar) {

        IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        coolBar.add(new ToolBarContributionItem(toolbar, "main"));


        toolbar.add(openViewQueryFormAction);
        toolbar.add(messagePopupAction);
    }
}
