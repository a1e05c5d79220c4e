/*
 * Equinox entry point that runs the workbench UI. start creates the display, runs the workbench
 * with ApplicationWorkbenchAdvisor until it closes, maps a workbench restart to a restart exit
 * code, and disposes the display. stop closes the workbench on the UI thread when the application
 * is stopped from outside.
 */
package org.jalberex.aebersoldlab.tiqam.application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {

	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			// Any return code other than RETURN_RESTART counts as a normal exit.
			if (returnCode == PlatformUI.RETURN_RESTART)
				return IApplication.EXIT_RESTART;
			else
				return IApplication.EXIT_OK;
		} finally {
			// In finally, so the display is disposed even when the workbench throws.
			display.dispose();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return;
		final Display display = workbench.getDisplay();
		// syncExec runs the close on the UI thread and blocks the caller until it finishes.
		display.syncExec(new Runnable() {
			public void run() {
				// The display may already be disposed by the time the runnable runs, and then
				// there is no workbench to close.
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}
}
