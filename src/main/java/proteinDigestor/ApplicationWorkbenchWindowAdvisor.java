/*
 * Configures each proteinDigestor window before it opens: 1024 by 768, no cool bar, a status line
 * and the program's title. The action bars come from the tiqam ApplicationActionBarAdvisor. After
 * the window opens, it only prints a trace line.
 */
package proteinDigestor;

import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.jalberex.aebersoldlab.tiqam.application.ApplicationActionBarAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1024, 768));
		configurer.setShowCoolBar(false);
		configurer.setShowStatusLine(true);
		configurer.setTitle("proteinDigestor");
	}

	/**
	 * Only writes to standard output; nothing here waits for the open window.
	 */
	public void postWindowOpen() {
		System.out.println("proteinDigestor: postWindowOpen");
	}
}
