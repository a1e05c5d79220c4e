/*
 * Mirrors TEST0's project and protein tables, but places them side by side with FormLayout. A
 * project click loads that project's proteins, and Protein selections published by other parts,
 * such as TEST0's button, replace the protein list and are highlighted. The view never registers
 * as a selection provider, so its own table selections are not published to the page, and its
 * setFocus does nothing.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.PDProjectContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.ProteinContentProvider;

/**
 * @see ViewPart
 * 
 */
public class TEST1View extends ViewPart implements Listener,
		ISelectionListener {

	/**
	 * Same literal that TEST0's setFocus passes to showView to open this view.
	 */
	public static final String ID = "TEST1";

	protected Section projSection;

	protected PDProjectContentProvider pdProjectProvider = null;

	protected TableViewer projectTableViewer;

	protected Long projectId = null;

	Section section;

	protected int bckgndClr = SWT.COLOR_WHITE;

	protected FormToolkit toolkit = null;

	protected ScrolledForm form = null;

	TableViewer proteinTableViewer = null;

	ProteinContentProvider proteinProvider = null;

	public void createPartControl(final Composite composite) {

		FormLayout layout = new FormLayout();

		this.toolkit = new FormToolkit(composite.getDisplay());
		form = toolkit.createScrolledForm(composite);
		form.getBody().setLayout(layout);

		// Pins the project table to the body's left edge and 10 pixels below its top, with a fixed
		// 80 by 40 size.
		FormData gd = new FormData();
		gd.left = new FormAttachment (0, 0);
		gd.top = new FormAttachment (0, 10);
		gd.width = 80;
		gd.height = 40;
		
		Table projectTable = new Table(form.getBody(), SWT.MULTI);
		projectTableViewer = new TableViewer(projectTable);
		pdProjectProvider = new PDProjectContentProvider();

		projectTableViewer.setContentProvider(pdProjectProvider);
		projectTableViewer.setLabelProvider(pdProjectProvider);
		projectTableViewer.setInput(pdProjectProvider);

		projectTable.setLayoutData (gd);
		projectTable.setSize(80, 40);

		// place the protein table to the right of the project table
		gd = new FormData();
		gd.top = new FormAttachment (0, 10);
		// Attaching to a control sets the left edge 10 pixels past that control's right edge, so
		// the protein table starts at 0 + 80 + 10 = 90 pixels.
		gd.left = new FormAttachment (projectTable, 10);
		gd.width = 80;
		gd.height = 40;
		
		Table proteinTable = new Table(form.getBody(), SWT.MULTI);
		proteinTableViewer = new TableViewer(proteinTable);
		proteinProvider = new ProteinContentProvider();

		proteinTableViewer.setContentProvider(proteinProvider);
		proteinTableViewer.setLabelProvider(proteinProvider);
		proteinTableViewer.setInput(proteinProvider);

		proteinTable.setLayoutData (gd);
		proteinTable.setSize(80, 40);
		proteinTable.setLinesVisible(true);
		// Registers on both tables, so both must already exist.
		addListeners();

		// Only listening is set up here; nothing is published to the page from this view.
		getSite().getPage().addSelectionListener(this);
		
		populatePDProject();
	}

	protected void addListeners() {
		projectTableViewer.getTable().addListener(SWT.Selection, this);
		proteinTableViewer.getTable().addListener(SWT.Selection, this);

	}

	protected void removeListeners() {

		projectTableViewer.getTable().removeListener(SWT.Selection, this);
		proteinTableViewer.getTable().removeListener(SWT.Selection, this);

	}

	@Override
	public void handleEvent(Event event) {
		if (event.widget == projectTableViewer.getTable()
				&& event.type == SWT.Selection) {
			// getSelectionIndex returns -1 when no row is selected, so nothing changes; otherwise
			// the clicked project's id retargets the protein provider.
			int sel = projectTableViewer.getTable().getSelectionIndex();
			if (sel < 0) return;
			PDProject selProject = pdProjectProvider.getSelectedProject(sel);
			proteinProvider.setPDProjectId(selProject.getId());
			proteinTableViewer.refresh();

		}

	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Accepts only a non-empty structured selection from another part whose first element is a
		// Protein.
		if (!selection.isEmpty()
				&& part != this
				&& !(selection instanceof IStructuredSelection && ((IStructuredSelection) selection)
						.getFirstElement() instanceof PDProject)
				&& selection instanceof IStructuredSelection
				&& ((IStructuredSelection) selection).getFirstElement() instanceof Protein) {
			System.out.println("[TEST1] heard a Protein selection event");
			List<Protein> selList = ((IStructuredSelection) selection)
					.toList();
			if (selList.size() > 0) {
				// The incoming proteins replace the provider's list before the refresh, so the
				// table shows just those proteins.
				proteinProvider.setProteinList(selList);
				proteinTableViewer.refresh();
				int[] sel = proteinProvider.getIndicesOfSelectedObjList(selList);
				// The provider's indices select the matching rows, and redraw and update repaint
				// them immediately.
				if (sel.length > 0) {
					proteinTableViewer.getTable().select(sel);
					proteinTableViewer.getTable().redraw();
					proteinTableViewer.getTable().update();
				}
			}

		}

	}

	/**
	 * Left empty, so activating this view opens nothing, unlike TEST0.
	 */
	public void setFocus() {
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
			// Any failure while loading is shown in an error dialog on the form's shell.
			MessageDialog.openError(form.getShell(), "Error: ", e.getMessage());
		}
	}

	public void dispose() {
		getSite().getPage().removeSelectionListener(this);
		// The page listener is always removed, but widget listeners only while the table is alive,
		// since SWT throws on disposed widgets.
		if (!projectTableViewer.getTable().isDisposed()) removeListeners();
		if (toolkit != null) toolkit.dispose();
		super.dispose();
	}
}
