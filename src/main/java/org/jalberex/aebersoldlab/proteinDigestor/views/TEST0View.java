/*
 * Shows projects in one table and proteins in another inside a scrolled form, and selecting a
 * project row loads that project's proteins through ProteinContentProvider. The protein viewer is
 * the site's selection provider, so when the button opens TEST1 and then sets the viewer's
 * selection, that selection is published to the page. The view also listens to page selections
 * and, for Protein selections from other parts, replaces its protein list and highlights them. On
 * its first focus it opens TEST1 and then reactivates itself.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;
import org.jalberex.aebersoldlab.proteinDigestor.actions.OpenTEST1Action;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.PDProjectContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.ProteinContentProvider;

/**
 * @see ViewPart
 * 
 */
public class TEST0View extends ViewPart implements Listener, ISelectionListener {

	/**
	 * Same literal that setFocus passes to showView to give activation back to this view.
	 */
	public static final String ID = "TEST0";

	Button fireSelectionButton = null;

	protected Section projSection;

	protected PDProjectContentProvider pdProjectProvider = null;

	protected TableViewer projectTableViewer;

	protected Long projectId = null;

	Section section;

	protected int bckgndClr = SWT.COLOR_WHITE;

	protected FormToolkit toolkit = null;

	protected ScrolledForm form = null;

	/**
	 * Cleared on the first setFocus so that TEST1 is opened at most once per instance of this
	 * view.
	 */
	boolean test1ViewIsNotInitialized = true;

	TableViewer proteinTableViewer = null;

	ProteinContentProvider proteinProvider = null;

	public void createPartControl(final Composite composite) {

		// create a RowLayout instance
		RowLayout layout = new RowLayout();

		// give all children the same size
		layout.pack = false;

		this.toolkit = new FormToolkit(composite.getDisplay());
		form = toolkit.createScrolledForm(composite);
		form.getBody().setLayout(layout);

		Table projectTable = new Table(form.getBody(), SWT.MULTI);
		projectTableViewer = new TableViewer(projectTable);
		pdProjectProvider = new PDProjectContentProvider();

		projectTableViewer.setContentProvider(pdProjectProvider);
		projectTableViewer.setLabelProvider(pdProjectProvider);
		// The provider serves as input, content and label provider at once; its rows stay empty
		// until populatePDProject loads its list.
		projectTableViewer.setInput(pdProjectProvider);

		projectTable.setSize(20, 40);

		projectTableViewer.refresh();

		Table proteinTable = new Table(form.getBody(), SWT.MULTI);
		proteinTableViewer = new TableViewer(proteinTable);
		proteinProvider = new ProteinContentProvider();

		proteinTableViewer.setContentProvider(proteinProvider);
		proteinTableViewer.setLabelProvider(proteinProvider);
		proteinTableViewer.setInput(proteinProvider);

		proteinTable.setSize(20, 40);
		
		fireSelectionButton = toolkit.createButton(form.getBody(),
				"FIRE SELECTION EVENT", SWT.PUSH);
		// Runs only after the button and project table exist, since it registers this view on
		// both.
		addListeners();

		// Because of this, the setSelection in handleEvent reaches every page selection listener,
		// including TEST1's selectionChanged.
		getSite().setSelectionProvider(proteinTableViewer);
		// Page-wide registration also delivers this view's own selections, which selectionChanged
		// filters out by comparing the part.
		getSite().getPage().addSelectionListener(this);
		
		populatePDProject();
	}

	protected void addListeners() {
		fireSelectionButton.addListener(SWT.Selection, this);
		projectTableViewer.getTable().addListener(SWT.Selection, this);

	}

	/**
	 * The button listener is removed only while the button still listens for Selection; the
	 * project table listener is removed unconditionally.
	 */
	protected void removeListeners() {

		if (fireSelectionButton.isListening(SWT.Selection)) {
			fireSelectionButton.removeListener(SWT.Selection, this);
		}
		projectTableViewer.getTable().removeListener(SWT.Selection, this);

	}

	@Override
	public void handleEvent(Event event) {
		// getSelectionIndex returns -1 when no row is selected, hence the early return; clicking
		// the third row gives 2, and that project's id retargets the protein provider before the
		// refresh reloads the rows.
		if (event.widget == projectTableViewer.getTable()
				&& event.type == SWT.Selection) {
			int sel = projectTableViewer.getTable().getSelectionIndex();
			if (sel < 0) return;
			PDProject selProject = pdProjectProvider.getSelectedProject(sel);
			proteinProvider.setPDProjectId(selProject.getId());
			proteinTableViewer.refresh();

		}
		if (event.widget == fireSelectionButton && event.type == SWT.Selection) {
			System.out.println("firing a protein selection event");
			// The indices are read first; after the action runs, the proteins at those indices
			// become the viewer's selection, which is what triggers the page-wide selection event.
			int[] sel = proteinTableViewer.getTable().getSelectionIndices();
			Action openTEST1 = new OpenTEST1Action("");
			openTEST1.run();
			List<Protein> selProtein = proteinProvider.getSelectedObjList(sel);
			proteinTableViewer.setSelection(new StructuredSelection(selProtein));
		}

	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Empty selections and those from this view are ignored; the kind of selection is judged
		// only by its first element.
		if (!selection.isEmpty() && part != this) {
			if (selection instanceof IStructuredSelection
					&& ((IStructuredSelection) selection).getFirstElement() instanceof PDProject) {
				List<PDProject> selList = ((IStructuredSelection) selection)
						.toList();
				// A PDProject selection is only logged; the tables are left unchanged.
				System.out.println("[TEST0] heard a PDProject selection event");
			} else if (selection instanceof IStructuredSelection
					&& ((IStructuredSelection) selection).getFirstElement() instanceof Protein) {
				System.out.println("[TEST0] heard a Protein selection event");
				List<Protein> selList = ((IStructuredSelection) selection)
						.toList();
				if (selList.size() > 0) {
					// The incoming proteins replace the provider's list, so the table then shows
					// just the selected proteins.
					proteinProvider.setProteinList(selList);
					proteinTableViewer.refresh();
					int[] sel = proteinProvider.getIndicesOfSelectedObjList(selList);
					// Rows are selected only when the provider found matching indices; redraw and
					// update repaint the table immediately.
					if (sel.length > 0) {
						proteinTableViewer.getTable().select(sel);
						proteinTableViewer.getTable().redraw();
						proteinTableViewer.getTable().update();
					}
				}

			}

		}

	}

	public void setFocus() {

		//open TEST1 view; note that this should only be called when TEST0
		// initializes. Otherwise, user would never be able to close TEST1
		if (test1ViewIsNotInitialized) {
			// The flag is cleared before showView, because reactivating TEST0 calls setFocus again
			// and would otherwise reopen TEST1 in a loop.
			test1ViewIsNotInitialized = false;
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getActivePage().showView(
								"TEST1", null, IWorkbenchPage.VIEW_ACTIVATE);
				System.out.println("init?");
				// return focus to TEST0
				PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage().showView(
						"TEST0", null, IWorkbenchPage.VIEW_ACTIVATE);
			} catch (PartInitException e) {
			}
		}
	}

	private void populatePDProject() {
		projectTableViewer.getTable().deselectAll();
		// Selection and items are cleared first, so the refresh shows only what setList loads.
		projectTableViewer.getTable().clearAll();
		try {
			if (pdProjectProvider != null) {
				pdProjectProvider.setList();
				projectTableViewer.refresh();
			}
			projectTableViewer.getTable().redraw();
		} catch (Exception e) {
			// Any failure while loading is shown in an error dialog on the form's shell, with the
			// exception's message.
			MessageDialog.openError(form.getShell(), "Error: ", e.getMessage());
		}
	}

	public void dispose() {
		getSite().getPage().removeSelectionListener(this);
		// Widget listeners are removed only while the table is alive, because SWT throws when a
		// disposed widget is used.
		if (!projectTableViewer.getTable().isDisposed()) removeListeners();
		if (toolkit != null) toolkit.dispose();
		super.dispose();
	}
}
