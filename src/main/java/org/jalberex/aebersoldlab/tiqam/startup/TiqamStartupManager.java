package org.jalberex.aebersoldlab.tiqam.startup;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.core.db.ISessionManagerListener;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.commands.Commands;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.tiqam.db.TiqamPreferenceSessionManagerFactory;
import org.jalberex.aebersoldlab.tiqam.project.ProjectDao;
import org.jalberex.aebersoldlab.tiqam.project.ProjectManager;

/**
 * Class to manage connection to the database at startup.
 */
public final class TiqamStartupManager {

    public static final int DISCONNECTED = 0; // never tried to connect to db
    public static final int FAILED       = 2; // could not connect to db
    public static final int CONNECTED    = 4; // connected to db
    public static final int DISPLAYED    = 8; // startup UI was displayed

    private static int status = DISCONNECTED;

    private static RuntimeException connectException;

    // react to session managers being created and closed
    static {
        HibernateUtil.setSessionManagerFactory(TiqamPreferenceSessionManagerFactory.INSTANCE);

        HibernateUtil.addSessionManagerListener(new ISessionManagerListener() {
            public void sessionManagerCreated(final ISessionManager sessionManager) {
                final Display display = PlatformUI.getWorkbench().getDisplay();
                display.asyncExec(new Runnable() {
                    public void run() {
                        handleDatabaseConnected(display.getActiveShell());
                    }
                });
            }
            public void sessionManagerClosing(final ISessionManager sessionManager) {
                handleDatabaseDisconnected();
            }
        });
    }

    /* CONSTRUCTORS */
    private TiqamStartupManager() {
        /* do nothing */
    }

    /* PUBLIC METHODS */
    public static int getStatus() {
        return status;
    }

    public static synchronized void start(final Shell shell) {
        if (LangUtils.testFlags(status, CONNECTED)) {
            // already try and connected -- do nothing
        } else if (HibernateUtil.isDatabaseAvailable()) {
            // a database is connected, we missed an earlier notification?
            handleDatabaseConnected(shell);
        } else if (status == DISCONNECTED) {
            // haven't tried a connection yet -- try a connection
            connect(shell);
        } else if (LangUtils.testFlags(status, FAILED)) {
            // already try a connection and it failed, display error
            handleConnectException(shell);
        }
    }


    /* PRIVATE METHODS */
    private static void connect(final Shell shell) {
        ISessionManager sm = TiqamPreferenceSessionManagerFactory.create();
        try {
            sm.init();
            HibernateUtil.setSessionManager(sm);
        } catch (RuntimeException ex) { // Hibernate's, or the pool's when the server is down
            status = FAILED;
            connectException = ex;
            if (shell != null) {
                handleConnectException(shell);
            }
        }

    }

    static void handleDatabaseConnected(final Shell shell) {
        boolean isConnected = LangUtils.testFlags(status, CONNECTED);
        boolean isDisplayed = isConnected && LangUtils.testFlags(status, DISPLAYED);
        if (!isDisplayed) {
            if (!isConnected) {
                status = CONNECTED;

                ProjectManager.init();
            }

            if (shell != null) {
                // open the new project wizard if no projects exist
                try {
                    final Boolean hasProjects = HibernateUtil.runInTransaction(new ITransactionCallable<Boolean>() {
                        public Boolean run(final Transaction transaction) throws Exception {
                            return ProjectDao.getInstance().hasProjects();
                        }
                    });
                    if (!hasProjects) {
                        Commands.execute("org.jalberex.aebersoldlab.rcp.commands.newWizard");
                    }
                    status |= DISPLAYED;
                } catch (Exception ex) {
                    Dialogs.error(shell, "UI Error", "Could not open New/Import Project dialog", ex);
                }
            }
        }
    }

    static void handleDatabaseDisconnected() {
        // set to initial state when the database connection goes away, this allows
        // us to check once again when the database re-connects
        status = DISCONNECTED;
    }

    private static void handleConnectException(final Shell shell) {
        if (shell != null) {
            if ((connectException != null)
                    && LangUtils.testFlags(status, FAILED)
                    && !LangUtils.testFlags(status, DISPLAYED)) {

                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

                Dialogs.error(shell, "Database Error", "The database is not available. You will need to configure the database properties (Tools -> Preferences -> Database).", connectException);
                status |= DISPLAYED;

                // open preferences pane
                ActionFactory.PREFERENCES.create(window).run();
            }
        }
    }
}
