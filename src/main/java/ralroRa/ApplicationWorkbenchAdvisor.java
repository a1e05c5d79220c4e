package ralroRa;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Custom application workbench advisor, responsible for creating the initial workbench window
 * configurer, or for overriding any aspect of the advisor's behavior.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

    private static final String PERSPECTIVE_ID = "ralroRa.perspective";

    /**
     * Create a new workbench window advisor with the specified configurer.
     *
     * @param configurer
     *            the workbench window configurer.
     * @return the workbench window advisor.
     * @see org.eclipse.ui.application.WorkbenchAdvisor#createWorkbenchWindowAdvisor(org.eclipse.ui.application.IWorkbenchWindowConfigurer)
     */
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        return new ApplicationWorkbenchWindowAdvisor(configurer);
    }

    /**
     * Returns a unique identifier which indicates the perspective to be shown initially.
     *
     * @return the identifier associated with the perspective which should be shown initially.
     * @see org.eclipse.ui.application.WorkbenchAdvisor#getInitialWindowPerspectiveId()
     */
    public String getInitialWindowPerspectiveId() {
        return PERSPECTIVE_ID;
    }
}
