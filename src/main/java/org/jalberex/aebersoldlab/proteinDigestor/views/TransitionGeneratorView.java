/*
 * Builds a workbench view with two stacked form sections: a peptide table and a form of
 * transition-filter inputs with a hidden result table. Peptides arrive from selections made in the
 * peptide summary view, and all of them are preselected. Pressing Make Transitions reads the form
 * into a TransitionGeneratorBean, returning early if no peptide is selected, and hands the bean to
 * a TransitionLoader. The generated rows go into the hidden transition table, whose viewer is the
 * site's selection provider, so selecting every row publishes them to other parts. The first focus
 * also opens the transition table view, and dispose unregisters listeners before hiding the view.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.jalberex.aebersoldlab.proteinDigestor.actions.OpenGenerateTransitionsAction;
import org.jalberex.aebersoldlab.proteinDigestor.actions.OpenViewTransitionsAction;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.util.TransitionLoader;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.IonSeriesContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.ModificationContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.PeptideContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.PeptideRow;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.TransitionsTableContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.Z1ContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.FormFieldValidator;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.TransitionGeneratorBean;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.tiqam.modifications.IModificationListener;
import org.jalberex.aebersoldlab.tiqam.modifications.ModificationAdapter;
import org.jalberex.aebersoldlab.tiqam.modifications.ModificationBean;
import org.jalberex.aebersoldlab.tiqam.modifications.ModificationManager;

/**
 * Implements Listener to receive SWT widget events for the button and peptide table, and
 * ISelectionListener to receive peptide selections from another workbench part.
 */
public class TransitionGeneratorView extends AbstractDefaultFormView implements Listener, ISelectionListener {

    /**
     * Passed to showView in activateOtherView so this view is brought back to the front after the
     * transition table view opens.
     */
    public final static String ID = "proteinDigestor.viewTransitionGenerator"; //$NON-NLS-1$

    Section pepSection;
    private TableViewer peptideTableViewer;
    /**
     * One object serves as content provider, label provider and input of the peptide table, and it
     * holds the peptide list that selection indices are resolved against.
     */
    PeptideContentProvider peptideProvider = null;

    Text q1 = null;
    Text q3 = null;
	Text q1q3Text = null;

    TableViewer z1TableViewer = null;
    Z1ContentProvider z1Provider = null;

    TableViewer ionSeriesTableViewer = null;
    IonSeriesContentProvider ionSeriesProvider = null;

    TableViewer modificationTableViewer = null;
    ModificationContentProvider modificationProvider = null;
    private IModificationListener modificationListener;

    Text numTransPerZ1TextBox = null;

    Section section;

    Button makeTransitionsButton = null;

    /**
     * Replaced on every button press; it holds the parameters of the last generation attempt, or
     * null if that attempt had no peptides selected.
     */
    TransitionGeneratorBean bean = null;

    /**
     * Lets setFocus open the transition table view only once per view instance.
     */
    boolean viewsAreNotInitialized = true;

    /**
     * Never shown to the user; it exists so its selection can be published through the site's
     * selection provider.
     */
    TableViewer transitionTableViewer = null;

    TransitionsTableContentProvider transitionProvider = null;

    private Combo q1q3Combo;
    private Combo q1Comp;
    private Combo q3Comp;



    public TransitionGeneratorView() {
    	super();
    }

    @Override
    public void createPartControl(Composite parent) {
        // Runs before the two section builders, which use the inherited toolkit and form fields.
        super.createDefaultFormPartControl(parent, SWT.COLOR_WHITE);

        /**************************************************************************************************************************
		 * Create Peptide Selection pane
		 **************************************************************************************************************************/
		this.createPeptideSelectionPartControl(parent, SWT.COLOR_WHITE);

        /**************************************************************************************************************************
         * Create Transition Generator pane
         **************************************************************************************************************************/
        this.createTransitionGeneratorFormPartControl(parent, SWT.COLOR_WHITE);

        // Must follow widget creation, because addListeners skips any widget field that is still
        // null.
        addListeners();

        // Whatever handleEvent selects in the transition table is announced to workbench selection
        // listeners from here.
        getSite().setSelectionProvider(transitionTableViewer);

        // Only selections from the part with this ID reach selectionChanged; dispose removes the
        // listener using the same ID string, so the two must stay equal.
        getSite().getPage().addSelectionListener("proteinDigestor.viewPeptideSummary", this);


    }


	public void createPeptideSelectionPartControl(Composite parent, int swtBckgndClr){

		pepSection = toolkit.createSection(form.getBody(), 8512);

		// make layout data for this section
		FormData gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		// Attaching the top to offset 0 makes this section the first one; the generator section's
		// top attaches to pepSection, so this builder must run first.
		gd.top = new FormAttachment(0, 0);

		pepSection.setLayoutData(gd);

		// add title to this section
		pepSection.setText("Select Peptides                    ");

		// create a parent composite of this section
		Composite pepSectionClient = toolkit.createComposite(pepSection);

		// create layout for this composite
		FormLayout pFL = new FormLayout();
		pFL.marginWidth = letterSize;
		pepSectionClient.setLayout(pFL);

		// make Table to view Peptides
		Table peptideTable = toolkit.createTable(pepSectionClient,
				SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

		// make layout data for peptideTable
		gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		// The table gets a fixed width and height from inherited size values rather than
		// stretching with the form.
		gd.width = boxWidth2;
		gd.height = boxHeight2;
		peptideTable.setLayoutData(gd);

		peptideTableViewer = new TableViewer(peptideTable);

		// create content provider object
		peptideProvider = new PeptideContentProvider();
		// get ready to paint the table
		peptideTableViewer.setContentProvider(peptideProvider);
		// fill the table with values
		peptideTableViewer.setLabelProvider(peptideProvider);
		// The provider itself is the input, so data changes go through peptideProvider.setObjList
		// followed by a viewer refresh, as in setPeptideRows.
		peptideTableViewer.setInput(peptideProvider);


		// now pack the section
		pepSection.setClient(pepSectionClient);

	}

	public void createTransitionGeneratorFormPartControl(Composite parent,
			int swtBckgndClr) {

		section = toolkit.createSection(form.getBody(), 8512);

		// make layout data for this section
		FormData gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		// Refers to pepSection, so pepSection must already exist when this runs.
		gd.top = new FormAttachment(pepSection, mar);


		section.setLayoutData(gd);

		// add title to this section
		section.setText("Generate Transitions                                       ");

		// create a parent composite of this section
		Composite sectionClient = toolkit.createComposite(section);

		// create layout for this composite
		GridLayout gLayout = new GridLayout();
		gLayout.marginWidth = letterSize;
		gLayout.makeColumnsEqualWidth = false;
		// Cells fill the eight columns left to right in creation order: the Q1 row is label,
		// combo, text, spacer, a two-column delta combo, the ">" label and the delta text.
		// Reordering widget creation shifts every later cell.
		gLayout.numColumns = 8;
		gLayout.marginRight = 40;
		sectionClient.setLayout(gLayout);

		// only digits, a leading minus, a decimal point and backspace may be typed
		VerifyListener verifyNumeric = new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent event){
			        // The default is rejection, so any character not matched below is blocked and
			        // triggers an error dialog. Example: typing "-1.5" into an empty box accepts
			        // all four keys, but "-" typed after "1" is refused because the box is no
			        // longer empty.
			        event.doit = false;

			        char myChar = event.character;
			        // This is the content before the keystroke is applied, which is why an empty
			        // length means the minus would be the first character.
			        String text = ((Text)event.widget).getText();

			        if( (( myChar == '-') && (text.length() == 0)  )||			        	// if first char is '-' then allowed
			        		Character.isDigit(myChar) ||								// if number then allowed
			        		(myChar == '\b')||											// if Backspace
			        		(myChar == '.') ||											// if decimal point then allowed
			        		(event.text.length() == 0) ||								// if Delete or other removal
			        		(myChar == 0 && event.text.matches(event.start == 0 ? "-?[0-9.]+" : "[0-9.]+"))	// if a number is pasted
			        		){
			            event.doit = true;
			        }else {
			        	Dialogs.error(getSite().getShell(), "Invalid value", "Non-numeric value is not allowed.");
			        }

			      }


		};


		// ***************************************************************************************************|
		// Q1 (1 Combo with 2 values and 1 Textbox)

		// create label Q1
        Label label5 = toolkit.createLabel(sectionClient, "Q1"); //$NON-NLS-1$

        // make layout data for label Q1
        label5.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

        // make Q1 Combo
        q1Comp = new Combo(sectionClient, SWT.DROP_DOWN);
        // Index 0 ">" makes the entered value a minimum and "<" a maximum, as read in
        // populateTransitionGeneratorBean by comparing the combo text.
        q1Comp.setItems(new String[]{">", "<"});
        q1Comp.select(0); // select the default selection
        GridData gData = new GridData();
        q1Comp.setLayoutData(gData); // Apply constraints for the Combo Box q1Comp


        q1 = toolkit.createText(sectionClient, "", SWT.SINGLE | SWT.BORDER | SWT.LEFT); //$NON-NLS-1$

        // make layout data for q1
        q1.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

        q1.addVerifyListener(verifyNumeric);

        // Add a horizontal space to make layout look nice!
        SwtUtils.createGridSpacer(sectionClient);


		// create q1q3Text Combo Box
        q1q3Combo = new Combo(sectionClient, SWT.DROP_DOWN);
        // populateTransitionGeneratorBean checks the selection index, not the text: index 0
        // "Q3-Q1" sets the Q3Q1 minimum delta and index 1 sets the Q1Q3 one, so the item order
        // must not change.
        q1q3Combo.setItems(new String[]{"Q3-Q1", "Q1-Q3"});
        q1q3Combo.select(0);
        q1q3Combo.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false, 2, 1));


		Label label7 = toolkit.createLabel(sectionClient, ">"); //$NON-NLS-1$

        // make layout data for label ">"
        label7.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		q1q3Text = toolkit.createText(sectionClient, "", SWT.SINGLE | SWT.BORDER | SWT.LEFT); //$NON-NLS-1$
		q1q3Text.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		// The default of 20 is set before the verify listener is attached, so it does not pass
		// through the keystroke check.
		q1q3Text.setText("20");
        q1q3Text.addVerifyListener(verifyNumeric);


        // ***************************************************************************************************|
		// Q3 (1 Combo with 2 values and 1 Textbox)

		// create Q3 label

        Label label7a = toolkit.createLabel(sectionClient, "Q3"); //$NON-NLS-1$

        // make layout data for label Q3
        gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        label7a.setLayoutData(gData);
        label7a.setToolTipText("use values smaller than this product ion m/z"); //$NON-NLS-1$


		q3Comp = new Combo(sectionClient, SWT.DROP_DOWN);
        q3Comp.setItems(new String[]{">", "<"});
        q3Comp.select(0); // select the default selection
        gData = new GridData();
        // The Q3 row mirrors the Q1 row: label, comparison combo and text, then a spacer, the
        // three-column label and the count box.
        q3Comp.setLayoutData(gData); // Apply constraints for the Combo Box q3Comp


		// make Text boxes for Q3
		q3 = toolkit.createText(sectionClient, "", SWT.SINGLE | SWT.BORDER | SWT.LEFT); //$NON-NLS-1$

        // make layout data for Q3 Textbox
        q3.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

        q3.addVerifyListener(verifyNumeric);


        // Add a horizontal space to make layout look nice!
        SwtUtils.createGridSpacer(sectionClient);


		// ***************************************************************************************************|

		Label label11 = toolkit.createLabel(sectionClient, "Transitions per precursor ion:"); //$NON-NLS-1$
        // Spans three columns so the count text box that follows completes the eight-column row.
        label11.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 3, 1));

		numTransPerZ1TextBox = toolkit.createText(sectionClient, "", SWT.SINGLE | SWT.BORDER | SWT.LEFT);
        // make layout data for textbox
        numTransPerZ1TextBox.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

        numTransPerZ1TextBox.addVerifyListener(verifyNumeric);

		// ***************************************************************************************************|

		// create precursor charge label
		Label label8 = toolkit.createLabel(sectionClient, "Z1 ="); //$NON-NLS-1$

        // make layout data for label Z1
        label8.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

        label8.setToolTipText("precursor ion charge"); //$NON-NLS-1$


		// make Table to view precursor charges
        Table z1Table = toolkit.createTable(sectionClient, SWT.FLAT | SWT.BORDER | SWT.MULTI); //$NON-NLS-1$

        // make layout data for z1Table
        z1Table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        z1TableViewer = new TableViewer(z1Table);

        z1Provider = new Z1ContentProvider();
        // get ready to paint the table
        z1TableViewer.setContentProvider(z1Provider);

        // fill the table with values
        z1TableViewer.setLabelProvider(z1Provider);
        // After the input is set, the second row is preselected, so if the user changes nothing
        // the bean receives the charge at index 1.
        z1TableViewer.setInput(z1Provider);

        // select table rows
        z1Table.select(1);
        z1Table.redraw();

        Label label9 = toolkit.createLabel(sectionClient, "Ion Series:"); //$NON-NLS-1$
        label9.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

        // make Table to view ion series
        Table ionSeriesTable = toolkit.createTable(sectionClient, SWT.FLAT | SWT.BORDER | SWT.MULTI); //$NON-NLS-1$

        // make layout data for ionSeriesTable
        ionSeriesTable.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        ionSeriesTableViewer = new TableViewer(ionSeriesTable);

        ionSeriesProvider = new IonSeriesContentProvider();
		// get ready to paint the table
		ionSeriesTableViewer.setContentProvider(ionSeriesProvider);
		// fill the table with values
		ionSeriesTableViewer.setLabelProvider(ionSeriesProvider);
		// The first ion series row is preselected as the default choice read by
		// populateTransitionGeneratorBean.
		ionSeriesTableViewer.setInput(ionSeriesProvider);

		// select table rows
		ionSeriesTable.select(0);
		ionSeriesTable.redraw();

		Label label10 = toolkit.createLabel(sectionClient, "Modifications:"); //$NON-NLS-1$
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1);
        label10.setLayoutData(gridData);




		// make Table to view list of modifications
        Table modificationTable = toolkit.createTable(sectionClient, SWT.BORDER | SWT.H_SCROLL | SWT.MULTI); //$NON-NLS-1$

        // make layout data for modificationTable

        gridData = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
        modificationTable.setLayoutData(gridData);

        modificationTableViewer = new TableViewer(modificationTable);

        modificationProvider = new ModificationContentProvider();
        // get ready to paint the table
        modificationTableViewer.setContentProvider(modificationProvider);
        // fill the table with values
        modificationTableViewer.setLabelProvider(modificationProvider);
        modificationTableViewer.setInput(modificationProvider);

        // Registered with ModificationManager; when modifications are saved, the provider reloads
        // its data first and the viewer then repaints, so newly saved modifications appear in the
        // table.
        ModificationManager.addModificationListener(modificationListener = new ModificationAdapter() {

			@Override
			public void modificationsSaved(List<ModificationBean> modifications) {

			    modificationProvider.refresh();
			    modificationTableViewer.refresh();

			}

		});


        Label labelBlankRow = toolkit.createLabel(sectionClient, ""); //$NON-NLS-1$
        // The third row holds only six cells, so this eight-column blank label cannot fit beside
        // them; it wraps to a row of its own and pushes the button onto a fresh row.
        labelBlankRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 8, 1));

        makeTransitionsButton = toolkit.createButton(sectionClient, "Make Transitions", SWT.PUSH | SWT.FLAT);
        gData = new GridData(SWT.FILL, SWT.CENTER, true, true, 3, 1);
        makeTransitionsButton.setLayoutData(gData);


        // make Table to view Transitions
        Table transitionTable = toolkit.createTable(sectionClient, SWT.MULTI);
        gridData = new GridData(SWT.RIGHT, SWT.CENTER, true, true, 4, 1);
        transitionTable.setLayoutData(gridData);
        transitionTableViewer = new TableViewer(transitionTable);
        // Hidden right after creation; it exists only as the source of the selection published
        // through the site.
        transitionTable.setVisible(false);

        transitionProvider = new TransitionsTableContentProvider();
        transitionTableViewer.setContentProvider(transitionProvider);
        transitionTableViewer.setLabelProvider(transitionProvider);
        // Like the other tables, the provider doubles as the input; handleEvent swaps in new rows
        // with setObjList.
        transitionTableViewer.setInput(transitionProvider);

        // now pack the section
		section.setClient(sectionClient);
	}

	/**
	 * Registers this view as the Selection listener on the button and the peptide table;
	 * handleEvent acts only when the source is the button.
	 */
	private void addListeners(){

		if(makeTransitionsButton != null) {
            makeTransitionsButton.addListener(SWT.Selection, this);
		}

		if(peptideTableViewer != null) {
		    peptideTableViewer.getTable().addListener(SWT.Selection, this);
		}
	}

	/**
	 * Each listener is removed only if the widget exists and still reports a Selection listener.
	 */
	private void removeListeners(){
		if(makeTransitionsButton != null && makeTransitionsButton.isListening(SWT.Selection)) {
		    makeTransitionsButton.removeListener(SWT.Selection, this);
		}
		if(peptideTableViewer != null && peptideTableViewer.getTable().isListening(SWT.Selection)) {
		    peptideTableViewer.getTable().removeListener(SWT.Selection, this);
		}
	}

	/**
	 * An empty list leaves the table as it was. Otherwise the rows are unwrapped to peptides,
	 * those peptides replace the table contents, and the indices the provider reports for them are
	 * selected. Example: three incoming rows give three peptides, and if the provider returns [0,
	 * 1, 2] all three are highlighted, becoming the default peptides for generation.
	 */
	public void setPeptideRows(List<PeptideRow> rows){

		if (rows.size() > 0){

			List<Peptide> peptides = new ArrayList<Peptide>(rows.size());

			for (PeptideRow row : rows){
				peptides.add(row.getPeptide());
			}

			peptideProvider.setObjList(peptides);
    		// The refresh must come before selecting, or the indices would point at rows that are
    		// not yet painted.
    		peptideTableViewer.refresh();

    		int[] sel = peptideProvider.getIndicesOfSelectedObjList(peptides);
    		if(sel.length > 0){
    			peptideTableViewer.getTable().select(sel);
    			peptideTableViewer.getTable().redraw();
    			peptideTableViewer.getTable().update();
    		}
		}
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		// Ignores empty selections, this view's own selections, non-structured selections and
		// selections whose first element is not a PeptideRow. Only the first element's type is
		// checked before the whole list is treated as PeptideRows.
		if (!selection.isEmpty() && part != this && selection instanceof IStructuredSelection && ((IStructuredSelection) selection).getFirstElement() instanceof PeptideRow){
			List<PeptideRow> selList = ((IStructuredSelection) selection).toList();

			setPeptideRows(selList);
		}
	}
    @Override
	public void handleEvent(Event event) {
		if (event.widget == makeTransitionsButton && event.type == SWT.Selection){
			// Check for valid inputs to Transition Generator parameters
			// and set the values to the Bean object

			bean = populateTransitionGeneratorBean();

			// Null means no peptide was selected; populateTransitionGeneratorBean has already
			// shown the error.
			if(bean != null){
				TransitionLoader transLoader = new TransitionLoader();
				transLoader.setBean(bean);

				try {
					// Both actions run before makeTransitions, and the view action runs again
					// after the table is filled.
					new OpenViewTransitionsAction("").run();
					new OpenGenerateTransitionsAction("").run();

					transLoader.makeTransitions();

					// A null result leaves the previously generated transitions in the table and
					// its published selection.
					if(transLoader.getLoadedTransitionTableRowList() != null){
						transitionProvider.setObjList(transLoader.getLoadedTransitionTableRowList());
						// Redraw is switched off around the refresh and the full selection so the
						// table paints once. Selecting every row with reveal true is what sends
						// all generated transitions to selection listeners.
						transitionTableViewer.getTable().setRedraw(false);
						transitionTableViewer.refresh();
						transitionTableViewer.setSelection(new StructuredSelection(transitionProvider.getObjList()), true);
						transitionTableViewer.getTable().setRedraw(true);
						new OpenViewTransitionsAction("").run();
					}

				} catch (Exception e) {
					 // Any exception from the actions or from generation, including a failure in
					 // makeTransitions, is reported with its message and no parent shell.
					 MessageDialog.openError(null, "ERROR", e.getMessage());
				}
			}
		}
	}

	/**
	 * Also stores the new bean in the field before checking anything. It returns null only when no
	 * peptide row is selected. Each optional field is set only when its text parses, so an empty
	 * box leaves that bean property unset. Example: q1 "400" with ">" gives setMinimumQ1(400.0),
	 * and with "<" gives setMaximumQ1(400.0).
	 */
	private TransitionGeneratorBean populateTransitionGeneratorBean(){

		bean  = new TransitionGeneratorBean();


		// ***********************************************************************************************************************

		int[] sel = peptideTableViewer.getTable().getSelectionIndices();

        if(sel == null || sel.length == 0){

        	MessageDialog.openError(null, "Error", "Please select peptides to digest.");
        	return null;

        }else{

        	// Selection indices are resolved against the provider's current list, which
        	// setPeptideRows replaces when new peptides arrive.
        	List<Peptide> peptides = peptideProvider.getSelectedObjList(sel);
    	    bean.setPeptides(peptides);
        }

		// ***********************************************************************************************************************

        if(FormFieldValidator.isValidFloat(q1.getText())){

        	// be sure that the filter for the Combo boxes is set correctly!
			if(">".equals(q1Comp.getText())){
				bean.setMinimumQ1(new Float(q1.getText()));
			}else{
				bean.setMaximumQ1(new Float(q1.getText()));
			}
        }

		// ***********************************************************************************************************************

        if(FormFieldValidator.isValidFloat(q3.getText())){
        	// be sure that the filter for the Combo boxes is set correctly!
			if(">".equals(q3Comp.getText())){
				bean.setMinimumQ3(new Float(q3.getText()));
			}else{
				bean.setMaximumQ3(new Float(q3.getText()));
			}
        }

		// ***********************************************************************************************************************

        if(FormFieldValidator.isValidFloat(q1q3Text.getText())){
			// Index 0 is "Q3-Q1" as ordered in the combo items, so the default entry of 20 sets
			// the Q3Q1 minimum delta.
			if(q1q3Combo.getSelectionIndex() == 0){
				bean.setQ3Q1MinDelta(new Float(q1q3Text.getText()));
			}else{
				bean.setQ1Q3MinDelta(new Float(q1q3Text.getText()));
			}

        }

		// ***********************************************************************************************************************

        int[] selZ1 = z1TableViewer.getTable().getSelectionIndices();
        // The charge table's selected indices are turned into charge values by its provider; with
        // the defaults this is the row at index 1.
        bean.setZ1List(z1Provider.getSelectedZ1Values(selZ1));

		// ***********************************************************************************************************************

		int[] selI = ionSeriesTableViewer.getTable().getSelectionIndices();
		bean.setIonSeriesList(ionSeriesProvider.getSelectedIonSeries(selI));

		// ***********************************************************************************************************************

		int[] selM = modificationTableViewer.getTable().getSelectionIndices();
		bean.setModificationList(modificationProvider.getSelectedModifications(selM));


		// ***********************************************************************************************************************

        if(FormFieldValidator.isValidInteger(numTransPerZ1TextBox.getText())){
        	// The keystroke filter accepts '.', so a value like 2.5 can be typed but fails
        	// isValidInteger, and the count then stays unset.
        	bean.setNumTransPerPrecursorIon(new Integer(numTransPerZ1TextBox.getText()));
        }


        return bean;
	}

	/**
	 * Opens the transition table view and then shows this view again, so the table view exists
	 * while this view keeps the front. A PartInitException is only printed, and the flag is
	 * cleared either way.
	 */
	public void activateOtherView(){

        try {

        	PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("proteinDigestor.viewTransitionTable", null, IWorkbenchPage.VIEW_ACTIVATE);
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(ID, null, IWorkbenchPage.VIEW_ACTIVATE);

        } catch(PartInitException e) {
        	System.err.println(e.getMessage());
        }
        viewsAreNotInitialized = false;
    }
    private boolean hiding = false;

    private void hideThisView(){

        // Called from dispose to remove this view from the active page.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (!hiding && window != null && window.getActivePage() != null) {
            hiding = true;
            window.getActivePage().hideView(this);
        }

    }


    /**
     * The first call opens the transition table view through activateOtherView; later calls do
     * nothing.
     */
    @Override
	public void setFocus() {

        // show the transition table view the first time this view gets the focus
        if(viewsAreNotInitialized){
        	viewsAreNotInitialized = false;
        	activateOtherView();
        }


    }

    @Override
	public void dispose(){

        // Uses the same part ID as the registration in createPartControl; it runs before the
        // widget listeners are removed, the view is hidden and the superclass is disposed.
        getSite().getPage().removeSelectionListener("proteinDigestor.viewPeptideSummary", this);
        ModificationManager.removeModificationListener(modificationListener);

        if (!form.isDisposed()) removeListeners();
        hideThisView();
        super.dispose();
    }
}
