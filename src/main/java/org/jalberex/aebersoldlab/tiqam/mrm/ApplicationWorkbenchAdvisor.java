package org.jalberex.aebersoldlab.tiqam.mrm;

import org.apache.log4j.Logger;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	private static final Logger logger = Logger.getLogger(ApplicationWorkbenchAdvisor.class);

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return MrmPerspective.ID;
	}

	/**
	 * Connects (database.autoinit) to the database of the preferences before the views ask HibernateUtil for it.
	 */
	public void preStartup() {
		// the tiqam program hides this bundle's contributions by that activity; here they show
		org.jalberex.aebersoldlab.tiqam.application.ApplicationWorkbenchAdvisor.enableActivity(
				"org.jalberex.aebersoldlab.tiqam.otherPrograms");
		try {
			HibernateUtil.getSessionManager();
		} catch (RuntimeException e) {
			logger.warn("The database is not available: " + e.getMessage());
		}
	}
}
