package org.jalberex.aebersoldlab.rcp.workbench;

import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * A WindowAdapter provides default implementations for all the methods described in the
 * <code>IWindowListener</code> interface. Subclasses may override the methods they are interested
 * in.
 */
public class WindowAdapter implements IWindowListener {
	/*
	 * @see IWindowListener#windowActivated()
     */
    public void windowActivated(IWorkbenchWindow window) {
    	// do nothing
    }

	/*
	 * @see IWindowListener#windowDeactivated()
     */
    public void windowDeactivated(IWorkbenchWindow window) {
    	// do nothing
    }

	/*
	 * @see IWindowListener#windowClosed()
     */
    public void windowClosed(IWorkbenchWindow window) {
    	// do nothing
    }

	/*
	 * @see IWindowListener#windowOpened()
     */
    public void windowOpened(IWorkbenchWindow window) {
    	// do nothing
    }
}
