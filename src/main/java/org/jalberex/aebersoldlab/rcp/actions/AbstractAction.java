/*
 * Base for actions that run either as plain JFace actions or as workbench window action delegates.
 * The window, page and selection are kept when they are supplied through the init and set methods,
 * and are otherwise looked up from the active workbench at run time. The entry points run(),
 * run(IAction) and runWithEvent all lead to the abstract run with the resolved action, window,
 * page and selection. isEnabled returns false for subclasses that declare a database dependence
 * while HibernateUtil reports no database.
 */
package org.jalberex.aebersoldlab.rcp.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IActionDelegate2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;

/**
 * This is the base clase for actions.
 * 
 */
public abstract class AbstractAction extends Action implements
		IWorkbenchWindowActionDelegate, IActionDelegate2
{ 

	private IWorkbenchWindow window;
	private IWorkbenchPage page;
	private IStructuredSelection selection;
	private ISelectionProvider selectionProvider;
	private IAction delegate;
	
	public AbstractAction ()
	{
	}

	protected IAction getAction ()
	{
		// When the workbench uses this object as a delegate, init(IAction) supplies its proxy
		// action, and subclasses receive that proxy instead of this.
		return delegate == null ? this : delegate;
	}
	
	public void init (IWorkbenchWindow window)
	{
		this.window = window;
	}

	public void init (IAction action)
	{
		this.delegate = action;
	}
	
	public void init (IWorkbenchWindow window, IWorkbenchPage page, ISelectionProvider selectionProvider)
	{
		init(window);
		setPage(page);
		setSelectionProvider(selectionProvider);
	}

	public boolean isDatabaseDependent ()
	{
		// Subclasses return true here to have isEnabled tie them to database availability.
		return false;
	}
	
	public IWorkbenchWindow getWindow ()
	{
		if (window != null)
			return window;
		
		// Fallback for when init(window) was never called, or after dispose cleared the field.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}
	
	public IWorkbenchPage getPage ()
	{
		if (page != null)
			return page;
		
		return getWindow().getActivePage();
	}

	public void setPage (IWorkbenchPage page)
	{
		this.page = page;
	}
	
	public ISelectionProvider getSelectionProvider ()
	{
		return selectionProvider;
	}

	public void setSelectionProvider (ISelectionProvider selectionProvider)
	{
		this.selectionProvider = selectionProvider;
	}
	
	public IStructuredSelection getSelection ()
	{
		// A selection stored by selectionChanged or setSelection wins over the provider's current
		// one. The provider's selection is cast, which assumes it is structured, and null comes
		// back when neither source exists.
		if (selection != null)
			return selection;
		
		if (selectionProvider != null)
			return (IStructuredSelection) selectionProvider.getSelection();
		
		return null;
	}

	public void setSelection (IStructuredSelection selection)
	{
		this.selection = selection;
	}

	public void selectionChanged (IAction action, ISelection selection)
	{
		// Stores the pushed selection with a cast that assumes it is structured; a null value
		// makes getSelection fall back to the provider.
		this.selection = (IStructuredSelection) selection;
	}
	
	public boolean isEnabled ()
	{
		if (isDatabaseDependent() && !HibernateUtil.isDatabaseAvailable())
			return false;
		
		return super.isEnabled();
	}
	
	public void dispose ()
	{
		window = null;
		page = null;
		selection = null;
		selectionProvider = null;
		delegate = null;
	}	
	
	public void run ()
	{
		run(getAction());
	}
	
	public void run (IAction action)
	{
		run(action, getWindow(), getPage(), getSelection());
	}

	public void runWithEvent (IAction action, Event event)
	{
		// The event is ignored, so this behaves exactly like run(action).
		run(action);
	}

	protected abstract void run (IAction action, IWorkbenchWindow window, IWorkbenchPage page, IStructuredSelection selection);
}
