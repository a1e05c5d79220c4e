package org.jalberex.aebersoldlab.tiqam.application;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.jalberex.aebersoldlab.tiqam.perspective.Perspective;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	/**
	 * The program loads the mrm bundle (pepXML annotations) only for its classes: enables the activity that
	 * hides this bundle's contributions in the mrm program, so that here only mrm's contributions stay hidden.
	 */
	public void preStartup() {
		enableActivity("mrm.otherPrograms");
	}

	public static void enableActivity(String activityId) {
		IWorkbenchActivitySupport activities = PlatformUI.getWorkbench().getActivitySupport();
		Set<String> enabled = new HashSet<String>(activities.getActivityManager().getEnabledActivityIds());
		enabled.add(activityId);
		activities.setEnabledActivityIds(enabled);
	}
}
