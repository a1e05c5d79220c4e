package org.jalberex.aebersoldlab.rcp.workbench;

import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IWorkbenchPage;

/**
 * A PageAdapter provides default implementations for all the methods described in the
 * <code>IPageListener</code> interface. Subclasses may override the methods they are interested
 * in.
 */
public class PageAdapter implements IPageListener {
	/*
	 * @see IPageListener#pageActivated()
     */
    public void pageActivated(IWorkbenchPage page) {
    	// do nothing
    }

	/*
	 * @see IPageListener#pageClosed()
     */
    public void pageClosed(IWorkbenchPage page) {
    	// do nothing
    }

	/*
	 * @see IPageListener#pageOpened()
     */
    public void pageOpened(IWorkbenchPage page) {
    	// do nothing
    }
}
