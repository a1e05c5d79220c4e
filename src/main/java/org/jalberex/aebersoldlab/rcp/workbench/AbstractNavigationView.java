/*
 * Shows a single-selection table of a program's views and opens the view of a row when it is
 * double-clicked. Each row is a String[] whose index 0 is the label and index 1 the view id, as
 * the subclass passes to the constructor. Errors from opening a view go to a dialog. The viewer
 * field is set only in createPartControl, which setFocus relies on.
 */
package org.jalberex.aebersoldlab.rcp.workbench;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * Lists the views of a program, given as { label, view id } pairs; a double-click opens one.
 */
public abstract class AbstractNavigationView extends ViewPart {

	private final String[][] views;

	private TableViewer viewer;

	protected AbstractNavigationView(String[][] views) {
		this.views = views;
	}

	public void createPartControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				// Every row needs at least one element for its label, and two for the double-click
				// handler to read the view id.
				return ((String[]) element)[0];
			}
		});
		viewer.setInput(views);
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// SWT.SINGLE allows only one selected row, so the first element is the row that
				// was double-clicked.
				String[] view = (String[]) ((IStructuredSelection) event.getSelection()).getFirstElement();
				try {
					// showView opens the view by id, or brings it to the front if it is already
					// open in this page.
					getSite().getPage().showView(view[1]);
				} catch (PartInitException e) {
					MessageDialog.openError(getSite().getShell(), "Error", "Error opening view: " + e.getMessage());
				}
			}
		});
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
