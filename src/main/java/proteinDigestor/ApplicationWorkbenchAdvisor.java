/*
 * Starts the proteinDigestor workbench on the PDPerspective. In preStartup, before any window
 * opens, it builds a session manager from the preferences, initializes it and only then installs
 * it in HibernateUtil. A failing connection is logged as a warning and startup goes on without it.
 */
package proteinDigestor;

import org.apache.log4j.Logger;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.proteinDigestor.perspectives.PDPerspective;
import org.jalberex.aebersoldlab.proteinDigestor.preferences.PreferencesSessionManagerFactory;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	private static final Logger logger = Logger.getLogger(ApplicationWorkbenchAdvisor.class);

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return PDPerspective.ID;
	}

	/**
	 * Connects to the database of the preferences before the views ask HibernateUtil for it.
	 */
	public void preStartup() {
		try {
			ISessionManager sm = PreferencesSessionManagerFactory.create();
			sm.init();
			// Set only after init succeeds, so a manager whose init threw is never installed.
			HibernateUtil.setSessionManager(sm);
		} catch (RuntimeException e) {
			logger.warn("The database is not available: " + e.getMessage());
		}
	}
}
