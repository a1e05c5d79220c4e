/*
 * Builds a form view with two sections: a table of transition rows fed by a
 * TransitionsTableContentProvider, and below it a checklist of export formats with a Save button.
 * createPartControl lays out both sections, registers the view as a selection listener on the
 * workbench page, and registers it as an SWT listener on the table, its columns and the button.
 * Rows arrive only through selectionChanged, which hands a selected list of TransitionTableRow
 * objects to the shared provider and refreshes the viewer. The Save path in handleEvent writes
 * that same provider once per checked ExportType. dispose removes the page and widget listeners
 * before the view is hidden.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.jalberex.aebersoldlab.proteinDigestor.model.TransitionTableRow;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.ExportTypeTableContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.TransitionsTableContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.ExportType;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.FileDialogHandler;

/**
 * Transition Table view
 *
 */
public class TransitionTableView extends AbstractDefaultFormView implements ISelectionListener, Listener {

    public static final String ID = "proteinDigestor.viewTransitionTable";
    TableViewer transitionTableViewer = null;
    TransitionsTableContentProvider transitionProvider = null;
    CheckboxTableViewer exportCheckboxTableViewer = null;
    ExportTypeTableContentProvider exportTypeProvider = null;
    Table table = null;
    Button exportButton = null;
    private Section section;
    private Section exportSection;

    /**
     * Every column made by createTableColumn is stored here, so addListeners and removeListeners
     * can reach each of them.
     */
    List<TableColumn> cols = new ArrayList<TableColumn>();

    /**
     * create part control
     *
     * @param parent
     */
    @Override
    public void createPartControl(Composite parent) {

        //Create section in default part control
        super.createDefaultFormPartControl(parent, SWT.COLOR_WHITE);

        //Get the focus region to contain the section
        this.section = toolkit.createSection(form.getBody(), 8512);
        FormData gd = new FormData();
        gd.left = new FormAttachment(0);
        gd.top = new FormAttachment(0);
        section.setLayoutData(gd);

        section.setText("Transitions Table");

        Composite sectionClient = toolkit.createComposite(section);
        FormLayout formLayout = new FormLayout();
        formLayout.marginWidth = letterSize;
        sectionClient.setLayout(formLayout);

        table = toolkit.createTable(sectionClient, 2826);
        transitionTableViewer = new TableViewer(table);
        table.setLinesVisible(true);

        transitionProvider = new TransitionsTableContentProvider();
        transitionTableViewer.setContentProvider(transitionProvider);
        transitionTableViewer.setLabelProvider(transitionProvider);
        // The provider is the content provider, the label provider and the input at once;
        // selectionChanged later swaps its row list and refreshes.
        transitionTableViewer.setInput(transitionProvider);

        gd = new FormData();
        gd.left = new FormAttachment(0);
        gd.top = new FormAttachment(0);
        gd.right = new FormAttachment(95);
        // The size comes from the inherited letterSize and boxWidth: 60 letter heights tall and
        // seven boxes wide, with the right edge at 95 percent of the section client.
        gd.height = 60 * letterSize;
        gd.width = 7 * boxWidth;
        table.setLayoutData(gd);

        // Must run before addListeners at the end of this method, because that loop only reaches
        // columns already stored in cols.
        createTableColumns(this.table, boxWidth);

        //form data below the table, not applied to any control
        gd = new FormData();
        gd.left = new FormAttachment(0);
        gd.top = new FormAttachment(this.table, mar);
        
        section.setClient(sectionClient);

        // Creates exportButton, which addListeners dereferences, so this call has to come before
        // addListeners.
        this.createExportPartControl();

        //Listen to selections on the workbench page
        getSite().getPage().addSelectionListener(this);

        addListeners();
    }

    /**
     * Creates export section
     */
    private void createExportPartControl() {
        //build Export section
        exportSection = toolkit.createSection(form.getBody(), 8482);

        FormData gd = new FormData();
        gd.left = new FormAttachment(0);
        gd.top = new FormAttachment(this.section, mar);
        exportSection.setText("Save To File");
        exportSection.setLayoutData(gd);
        exportSection.setExpanded(true);

        Composite exportSectionClient = toolkit.createComposite(exportSection);
        FormLayout exportFormLayout = new FormLayout();
        exportFormLayout.marginWidth = letterSize;
        exportSectionClient.setLayout(exportFormLayout);

        //add checkbox list to export section client
        exportCheckboxTableViewer = CheckboxTableViewer.newCheckList(exportSectionClient, SWT.BORDER);
        exportTypeProvider = new ExportTypeTableContentProvider();
        exportCheckboxTableViewer.setContentProvider(exportTypeProvider);
        exportCheckboxTableViewer.setLabelProvider(exportTypeProvider);
        // The input must be the ExportType array itself, because
        // ExportTypeTableContentProvider.getElements casts its input to ExportType[].
        exportCheckboxTableViewer.setInput(ExportType.values());
        TableColumn col = new TableColumn(exportCheckboxTableViewer.getTable(), SWT.LEFT);
        col.setText("Format");
        col.setWidth(100);
        exportCheckboxTableViewer.getTable().setHeaderVisible(true);
        exportCheckboxTableViewer.getTable().setLinesVisible(true);
        // All formats start checked, so Save writes every format unless the user unticks some.
        exportCheckboxTableViewer.setAllChecked(true);
        gd = new FormData();
        gd.left = new FormAttachment(0);
        gd.top = new FormAttachment(this.exportSection, mar);
        exportCheckboxTableViewer.getTable().setLayoutData(gd);

        //add button to export section client
        this.exportButton = toolkit.createButton(exportSectionClient, "Save", SWT.PUSH | SWT.CENTER);
        gd = new FormData();
        gd.left = new FormAttachment(0);
        gd.top = new FormAttachment(exportCheckboxTableViewer.getTable(), mar);
        exportButton.setLayoutData(gd);

        this.exportSection.setClient(exportSectionClient);
    }

    /**
     * The table, each stored column and the Save button all send SWT.Selection to handleEvent,
     * which acts only on the button.
     */
    private void addListeners() {
        this.table.addListener(SWT.Selection, this);
        for (int i = 0; i < cols.size(); i++) {
            cols.get(i).addListener(SWT.Selection, this);
        }
        this.exportButton.addListener(SWT.Selection, this);
    }

    /**
     * Mirrors addListeners, removing the view only from widgets that still report a Selection
     * listener.
     */
    private void removeListeners() {
        if (this.table.isListening(SWT.Selection)) {
            this.table.removeListener(SWT.Selection, this);
        }
        for (int i = 0; i < cols.size(); i++) {
            if (cols.get(i).isListening(SWT.Selection)) {
                cols.get(i).removeListener(SWT.Selection, this);
            }
        }
        if (this.exportButton.isListening(SWT.Selection)) {
            this.exportButton.removeListener(SWT.Selection, this);
        }
    }

    /**
     * Widths follow the column position: first a third of width, next two the full width, the rest
     * half. With width 120 that gives 40, 120, 120, then 60 each. The provider must supply at
     * least three names, or get(2) throws IndexOutOfBoundsException.
     */
    private void createTableColumns(Table targetTable, int width) {
        List<String> colNames = this.transitionProvider.getColumnNames();
        //First 3 columns
        createTableColumn(this.table, colNames.get(0), width / 3);
        createTableColumn(this.table, colNames.get(1), width);
        createTableColumn(this.table, colNames.get(2), width);
        //Other cols
        for (int i = 3; i< colNames.size(); i++) {
            createTableColumn(this.table, colNames.get(i), width / 2);
        }

    }

    /**
     * Adds one left-aligned column and records it in cols; header and grid lines are switched on
     * again with each column.
     */
    private void createTableColumn(Table t, String text, int width) {
        TableColumn col = new TableColumn(t, SWT.LEFT);
        col.setText(text);
        col.setWidth(width);
        t.setHeaderVisible(true);
        t.setLinesVisible(true);
        cols.add(col);
    }

    /**
     * Show the selected transition table rows
     */
    @SuppressWarnings("unchecked")
    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {

            // An empty selection leaves the previous rows showing, and selections made in this
            // view itself are ignored.
            if (selection.isEmpty() || part == this) {
                return;
            }

            if (selection instanceof IStructuredSelection){
                // Only the first element's type is tested; the unchecked cast then treats the
                // whole list as TransitionTableRow objects.
                if (((IStructuredSelection)selection).getFirstElement() instanceof TransitionTableRow){
                    List<TransitionTableRow> selList = ((IStructuredSelection)selection).toList();
                    if (selList.size() > 0){
                        // The provider's rows are replaced, not appended to; refresh redraws from
                        // them and setSelection highlights the same rows.
                        this.transitionProvider.setObjList(selList);
                        this.transitionTableViewer.refresh();
                        this.transitionTableViewer.setSelection(selection);
                    }
                }
            }
    }

    @Override
    public void setFocus() {
    }

    /**
     * Handle client events. Click events on the Save button write the
     * transitions in every checked format.
     */
    @Override
    public void handleEvent(Event event) {
        // Table and column clicks also arrive here and cause no action.
        if (event.widget == this.exportButton) {
            Object[] checkedElements = exportCheckboxTableViewer.getCheckedElements();
            // With no format checked, an error is shown and no file dialog opens.
            if (checkedElements == null || checkedElements.length==0){
                MessageDialog.openError(form.getBody().getShell(), "Error", "Please select export format.");
                return;
            }
            String fileName = FileDialogHandler.getFileNameToWrite(form.getBody().getShell(), "Save To File:", null);
            // A cancelled dialog (null) and an empty name both end the save without a message.
            if (fileName == null || fileName.equals("")){
                return;
            }
            // A failure in any format ends the loop there: later formats are skipped, the success
            // dialog is not shown, and both catch branches show the same error.
            // FileNotFoundException has to be caught before its superclass IOException.
            try {
                StringBuffer sb = new StringBuffer();
                // Each format is handed the chosen name, and the name its getOutputFilename
                // reports is collected, one per line, for the success dialog.
                for (Object element : checkedElements) {
                    if (element instanceof ExportType) {
                        ((ExportType) element).write(this.transitionProvider, fileName);
                        String outputName = ((ExportType) element).getOutputFilename(fileName);
                        sb.append(outputName).append(System.getProperty("line.separator"));
                    }
                }

                MessageDialog.openInformation(form.getBody().getShell(), "Successful",
                			"Saved to Files: " + System.getProperty("line.separator") +
                		(sb.toString()));
            } catch (FileNotFoundException ex) {
                MessageDialog.openError(form.getBody().getShell(), "Error", "save to file did not succeed");
             } catch (IOException ex) {
                MessageDialog.openError(form.getBody().getShell(), "Error", "save to file did not succeed");
            }
        }

    }

    /**
     * Hide this view
     *
     */
    private void hideThisView(){
        // Uses the workbench's active page; with no active window or page the view is left as it
        // is.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = (window == null) ? null : window.getActivePage();
        if (page != null) {
            page.hideView(this);
        }
    }

    @Override
    public void dispose() {
        // Undoes the addSelectionListener made in createPartControl.
        this.getSite().getPage().removeSelectionListener(this);
        // Widgets are only touched while the form is alive, since SWT throws on calls to disposed
        // widgets.
        if (!form.isDisposed()) removeListeners();
        hideThisView();
        super.dispose();
     }
}
