/*
 * Lets the user pick proteins, set digestion parameters and generate peptides into a table that is
 * the view's selection provider. Proteins arrive as selection events from the protein loader view,
 * which replace the protein table contents and preselect them. Pressing Make Peptides reads the
 * form into a PeptideGeneratorBean and builds a PeptideLoader for the chosen enzyme. It runs
 * makePeptides under a busy cursor, then fills and selects the peptide table on the UI thread,
 * recreates the peptide summary view and runs an action that opens it. The protein section must be
 * built before the generator section, because the generator section is attached below it.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.progress.IProgressService;
import org.jalberex.aebersoldlab.proteinDigestor.actions.OpenViewPeptideSummaryAction;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.util.PeptideLoader;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.EnzymeContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.PeptideContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.ProteinContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.FormFieldValidator;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.PeptideGeneratorBean;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;

public class PeptideGeneratorView extends AbstractDefaultFormView implements Listener, ISelectionListener {

	
	/**
	 * Same identifier that activateOtherView and prepNextPage pass to showView to bring this view
	 * back to the front.
	 */
	public static final String ID = "proteinDigestor.viewPeptideGenerator"; //$NON-NLS-1$
	
	Section section;
	Section protSection;

	
	TableViewer proteinTableViewer;
	ProteinContentProvider proteinProvider = null;
	
	Combo enzymeCombo = null;
	EnzymeContentProvider enzymeProvider = null;

	Text includePatterns;
	Text excludePatterns;
	
	Text minPeptideLengthTextBox = null;
	Button makePeptidesButton = null;
	
	Text minPeptideMassTextBox = null;
	Text maxPeptideMassTextBox = null;
	
	Button excludeExistingPeptidesCheckBox = null;
	
	TableViewer peptideTableViewer = null;
	PeptideContentProvider peptideProvider = null;
	
	PeptideLoader loader = null;
	
	/**
	 * Cancels a keystroke unless it is a digit, a period, backspace, delete, a minus typed into an
	 * empty box, or an insertion with character 0 (such as a paste) whose text matches -?[0-9.]*;
	 * a rejected key shows an error dialog. Example: typing 'a' or '-' into "500" is refused,
	 * while pasting "12.5" is accepted.
	 */
	VerifyListener verifyNumeric = new VerifyListener() {
		public void verifyText(VerifyEvent event) {
			event.doit = false;
			char myChar = event.character;
			String text = ((Text) event.widget).getText();
			if ( ((myChar == '-' && text.length() == 0) || 
					Character.isDigit(myChar)) || 
					myChar == '\b' || 
					myChar == SWT.DEL || 
					(myChar == 0 && event.text.matches("-?[0-9.]*")) || 
					myChar == '.')
				event.doit = true;
			else
				Dialogs.error(getSite().getShell(), "Invalid value", "Non-numeric value is not allowed.");
		}
	};
		
	/**
	 * Cleared on the first setFocus, or whenever activateOtherView finishes, so the summary view
	 * is opened automatically only once.
	 */
	private boolean viewsAreNotInitialized = true;
	

	/**
	 * Order matters: the base form creates the toolkit and form body, the protein section must
	 * exist before the generator section attaches below it, and addListeners needs the button and
	 * protein table. The peptide viewer becomes the site's selection provider, and this view
	 * listens only to selections from the protein loader view's ID.
	 */
	public void createPartControl(Composite composite) {			  
		super.createDefaultFormPartControl(composite, bckgndClr);
		createProteinSelectionPartControl(composite, bckgndClr);
		createPeptideGeneratorFormPartControl(composite, bckgndClr);
		addListeners();
		
		this.getSite().setSelectionProvider(peptideTableViewer);
		this.getSite().getPage().addSelectionListener("proteinDigestor.viewProteinLoader", this); //$NON-NLS-1$
	}


	public void createPeptideGeneratorFormPartControl(Composite composite, int swtBckgndClr) {

		// The generator section is pinned to the left edge and placed mar pixels below
		// protSection, with its right edge at 95% of the form body.
		section = toolkit.createSection(form.getBody(), 8512);
		FormData gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.top = new FormAttachment(protSection, mar);
		gd.right = new FormAttachment(95,0);
		section.setLayoutData(gd);
		
		TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);

		section.setText("Generate Peptides"); //$NON-NLS-1$
		
		// The client uses two columns: each label goes in the left column and its input in the
		// right, while the button and peptide table span both.
		Composite sectionClient = toolkit.createComposite(section);
		
		TableWrapLayout tL = new TableWrapLayout();
	    tL.numColumns = 2;

		sectionClient.setLayout(tL);
		

		// Both widths end up as 44 × letterSize, for example 440 when letterSize is 10.
		int labelWidth = 14 * letterSize;
		int smallBoxWidth = 10 * letterSize;
		labelWidth = 22 * 2 * letterSize;
		smallBoxWidth = 22 * 2 * letterSize;
		
		Label label1 = toolkit.createLabel(sectionClient, "Enzyme");
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = 1;
		label1.setSize(labelWidth, -1);
		label1.setLayoutData(td);
		
		
		this.enzymeCombo = new Combo(sectionClient, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.FLAT);
		this.enzymeProvider = new EnzymeContentProvider();
		// The combo is filled before select(0), so the first enzyme from the provider is the
		// default; combo indices follow the provider's list order.
		setEnzymeContents();
		this.enzymeCombo.select(0);
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = 1;
		enzymeCombo.setSize(smallBoxWidth, -1);
		enzymeCombo.setLayoutData(td);
		

		Label label4 = toolkit.createLabel(sectionClient, "pep length > "); //$NON-NLS-1$
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = 1;

		label4.setSize(labelWidth, -1);
		label4.setLayoutData(td);
	    label4.setToolTipText("minimum number of AA in peptide");
		
		
		// Default minimum length is 6; the verifier is added after the text is set, so this
		// default is not checked by it.
		minPeptideLengthTextBox = toolkit.createText(sectionClient, "6", SWT.BORDER | SWT.SINGLE | SWT.LEFT); //$NON-NLS-1$
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = 1;
		minPeptideLengthTextBox.setSize(smallBoxWidth, -1);
		minPeptideLengthTextBox.setLayoutData(td);
		minPeptideLengthTextBox.addVerifyListener(verifyNumeric);

		Label label5 = toolkit.createLabel(sectionClient, "pep mass > "); //$NON-NLS-1$
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = 1;
		label5.setSize(labelWidth, -1);
		label5.setLayoutData(td);
	    label5.setToolTipText("minimum mono-isotopic mass for peptide");
		
		// Default lower mass bound 500, read as a float in populatePeptideGeneratorBean.
		minPeptideMassTextBox = toolkit.createText(sectionClient, "500", SWT.BORDER | SWT.SINGLE | SWT.LEFT); //$NON-NLS-1$
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = 1;
		minPeptideMassTextBox.setSize(smallBoxWidth, -1);
		minPeptideMassTextBox.setLayoutData(td);
		minPeptideMassTextBox.addVerifyListener(verifyNumeric);

		Label label6 = toolkit.createLabel(sectionClient, "pep mass < "); //$NON-NLS-1$
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = 1;
		label6.setSize(labelWidth, -1);
		label6.setLayoutData(td);
	    label6.setToolTipText("maximum mono-isotopic mass for peptide");
	    
		// Default upper mass bound 5000, also parsed as a float only if the validator accepts it.
		maxPeptideMassTextBox = toolkit.createText(sectionClient, "5000", SWT.BORDER | SWT.SINGLE | SWT.LEFT); //$NON-NLS-1$
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = 1;
		maxPeptideMassTextBox.setSize(smallBoxWidth, -1);
		maxPeptideMassTextBox.setLayoutData(td);
		maxPeptideMassTextBox.addVerifyListener(verifyNumeric);
		
		//include/exclude filter
		
		
		Hyperlink includePatternsLink = toolkit.createHyperlink(sectionClient, "Include Pattern(s)", SWT.NONE);
		td = new TableWrapData(TableWrapData.FILL);
		td.colspan = 1;
		includePatternsLink.setLayoutData(td);
		// The include and exclude links both open the same pattern help dialog.
		includePatternsLink.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				openPatternHelpWindow();
			}
		});
		// Pattern fields have no numeric verifier; their text reaches the bean only if
		// FormFieldValidator.isValidString accepts it.
		includePatterns = toolkit.createText(sectionClient, "", SWT.BORDER | SWT.SINGLE | SWT.LEFT); //$NON-NLS-1$
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = 1;
		includePatterns.setLayoutData(td);
		includePatterns.setSize(smallBoxWidth, -1);
		
		Hyperlink excludePatternsLink = toolkit.createHyperlink(sectionClient, "Exclude Pattern(s)", SWT.NONE);
		td = new TableWrapData(TableWrapData.FILL);
		td.colspan = 1;
		excludePatternsLink.setLayoutData(td);
		excludePatternsLink.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				openPatternHelpWindow();
			}
		});
		excludePatterns = toolkit.createText(sectionClient, "", SWT.BORDER | SWT.SINGLE | SWT.LEFT); //$NON-NLS-1$
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = 1;
		excludePatterns.setLayoutData(td);
		excludePatterns.setSize(smallBoxWidth, -1);
		
		
		// Selection events on this button are routed through handleEvent to handleMakePeptides.
		makePeptidesButton = toolkit.createButton(sectionClient, "Make Peptides", SWT.PUSH | SWT.FLAT); //$NON-NLS-1$
		td = new TableWrapData();
		td.colspan = 2;
		makePeptidesButton.setSize(smallBoxWidth, -1);
		makePeptidesButton.setLayoutData(td);

		// The peptide table starts hidden, but its viewer still serves as the site's selection
		// provider, so selections set on it after generation reach other parts' selection
		// listeners.
		Table peptideTable = toolkit.createTable(sectionClient, SWT.MULTI);
		td = new TableWrapData();
		td.colspan = 2;
		peptideTable.setLayoutData(td);
		peptideTableViewer = new TableViewer(peptideTable);
		peptideTable.setVisible(false);
		
		peptideProvider = new PeptideContentProvider();
		peptideTableViewer.setContentProvider(peptideProvider);
		peptideTableViewer.setLabelProvider(peptideProvider);							
		peptideTableViewer.setInput(peptideProvider);							
	
		section.setClient(sectionClient);	
		
	}
	
	/**
	 * Opens a window with help text on how to use include/exclude pattern specification
	 */
	private void openPatternHelpWindow() {
		// Informational only; the text describes the pattern language the user types into the
		// include and exclude fields.
		Dialogs.info(getSite().getShell(), "Pattern Help",
				"Include/Exclude patterns are specified using a simple language:\n\n" +
				"_ = any single AA\n" +
				"[ACG] = A, C, or G\n" +
				"[^ACG] = any AA *except* A, C, and G\n" +
				"A.CGH.M = match peptides containing CGH that are preceeded by A and followed by M\n" +
				"Note: If you specify leading or trailing AA's, *both* periods must appear in the pattern.\n\n" +
				"There are also quantifier expressions (X means either an AA, or a group):\n\n" +
				"X* = zero or more times\n" +
				"X+ = one or more times\n" +
				"X{n} = exactly n times\n" +
				"X{n,} = at least n times\n" +
				"X{n,m} = at least n but not more than m times\n" +
				"Note: quantifier expressions cannot be used to specify leading/trailing AA's.\n\n" +
				"Here are some examples:\n\n" + 
				"C = peptides containing at least one 'C'\n" +
				"[CM] = peptides containing either C or M (or both)\n" +
				"A_{2}C = peptides containing A and C separated by any two AA's\n" +
				"N_[ST] = glycosylation motif\n" +
				"A.[DQ]+. = peptides preceded by an A and containing at least one D or Q\n" +
				"A[CL]Y.M.Y = peptides preceded by ACY or ALY, containing an M and followed by Y");
	}

	
	public void createProteinSelectionPartControl(Composite composite, int swtBckgndClr) {
		
		form.getVerticalBar();
		
		// Anchored to the top-left of the form body; the generator section takes its top position
		// from this section.
		protSection = toolkit.createSection(form.getBody(), 8512);
		FormData gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.top = new FormAttachment(0,0);
		protSection.setLayoutData(gd);
		protSection.setText("Select Proteins"); //$NON-NLS-1$
		
		Composite protSectionClient = toolkit.createComposite(protSection);
		
		FormLayout pFL = new FormLayout ();
		pFL.marginWidth = letterSize;
		protSectionClient.setLayout(pFL);
		
		Table proteinTable = toolkit.createTable(protSectionClient, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		gd = new FormData();
		gd.left = new FormAttachment(0,0);
		// Fixed table size of 40 × mar by 10 × mar, for example 400 by 100 when letterSize is 10.
		gd.width = this.boxWidth2;
		gd.height = this.boxHeight2;
		proteinTable.setLayoutData(gd);
		proteinTableViewer = new TableViewer(proteinTable);
		proteinProvider = new ProteinContentProvider();
		proteinTableViewer.setContentProvider(proteinProvider);
		proteinTableViewer.setLabelProvider(proteinProvider);							
		// The provider acts as content provider, label provider and input, so selectionChanged
		// only has to replace its list and refresh the viewer.
		proteinTableViewer.setInput(proteinProvider);							
		
		protSection.setClient(protSectionClient);	
		
	}
	
	
	/**
	 * This view is the listener for both widgets, but handleEvent acts only on the button, so
	 * clicks in the protein table just change its native selection.
	 */
	private void addListeners() {
		
		this.makePeptidesButton.addListener(SWT.Selection, this);
		this.proteinTableViewer.getTable().addListener(SWT.Selection, this);
		
	}
	/**
	 * Called from dispose only while the form is still undisposed.
	 */
	private void removeListeners() {
		if (this.makePeptidesButton.isListening(SWT.Selection))
			this.makePeptidesButton.removeListener(SWT.Selection, this);
		this.proteinTableViewer.getTable().removeListener(SWT.Selection, this);

	}
	
	/**
	 * Adds names in the provider's list order, so combo index i is list entry i, which
	 * populateLoader reads back through getItem.
	 */
	private void setEnzymeContents() {
		
		String text;					
		List<String> list = enzymeProvider.getObjList();					
		for (int i = 0; i < list.size(); i++) {										
			text = list.get(i);							
			this.enzymeCombo.add(text);
		}
		
	}	
	
	public void handleEvent(Event event) {
		// Both the widget and the event type are checked, because protein table selections come
		// through this same handler.
		if (event.widget == this.makePeptidesButton && event.type == SWT.Selection) {
			handleMakePeptides();
		} 
	}					
	
	
	/**
	 * Ignores empty selections and selections from this view itself, and acts only when the first
	 * element is a Protein. It then replaces the protein table contents with the received list and
	 * selects the indices the provider reports for those proteins. Those proteins are then the
	 * ones digested if the user presses Make Peptides without changing the selection.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		
		if (!selection.isEmpty() && part != this) {
					  
			if (selection instanceof IStructuredSelection) {
						  
				// only react to selections of proteins
				Object firstThing = ((IStructuredSelection)selection).getFirstElement();
						  
				if (firstThing instanceof Protein) {
							
					List<Protein> selList = (List<Protein>)((IStructuredSelection)selection).toList();
					if (selList.size() > 0) {
						this.proteinProvider.setProteinList(selList);
						this.proteinTableViewer.refresh();
						int[] sel = this.proteinProvider.getIndicesOfSelectedObjList(selList);							
						//select the received proteins in the protein table
						if (sel.length > 0) {
							proteinTableViewer.getTable().select(sel);
							proteinTableViewer.getTable().redraw();
							proteinTableViewer.getTable().update();
						}							
					}
				}
			}
		}
	}
				
	/**
	 * Takes parameters from the form fields, builds a loader for the
	 * selected proteins and makes the peptides while showing a busy cursor.
	 */
	private void handleMakePeptides() {
				
		// Kept in a field so both inner runnables can read it; it is null when no proteins were
		// selected (an error was already shown). In that case makePeptides is skipped, but the UI
		// update still runs and opens the summary action.
		this.loader = this.populateLoader();
		
		try {
			IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
			// busyCursorWhile runs the runnable off the UI thread behind a busy cursor or progress
			// dialog, which is why every widget update below is posted with asyncExec. Exceptions
			// thrown inside arrive as InvocationTargetException and cancellation as
			// InterruptedException.
			progressService.busyCursorWhile(new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					monitor.beginTask("Making peptides and updating display", 100);		
					if (loader != null) {
						loader.makePeptides();
					}	
					// Half of the 100 units are reported after generation; returning on cancel
					// skips the table update and the summary action entirely.
					monitor.worked(50);
					if (monitor.isCanceled())
						return;
					//now update the peptide table on the UI thread
					PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
						public void run() {
							List<Peptide> selList = null;
							if (loader != null)
								selList = loader.getLoadedPeptides();
							
							if (selList != null) {
								// Painting is suspended while the list is swapped, the view
								// recreated and the selection set, then re-enabled and forced with
								// redraw and update.
								peptideTableViewer.getTable().setRedraw(false);
								peptideProvider.setObjList(selList);
								try {
									peptideTableViewer.refresh();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								
								// Runs after the provider holds the new peptides and before the
								// selection is set on the viewer.
								prepNextPage();
								//select all generated peptides in the peptide viewer
								peptideTableViewer.setSelection(new StructuredSelection(selList));
								peptideTableViewer.getTable().selectAll();
								peptideTableViewer.getTable().setRedraw(true);
								peptideTableViewer.getTable().redraw();
								peptideTableViewer.getTable().update();
					
							}
							
							// Runs whether or not any peptides were loaded.
							Action openViewPeptideSummaryAction = new OpenViewPeptideSummaryAction(""); //$NON-NLS-1$
							openViewPeptideSummaryAction.run();
						}
					});
					monitor.done();
				}
			});
			
		} catch (InvocationTargetException e) {
			// Shows the message of the exception thrown by the runnable.
			MessageDialog.openError(form.getShell(), "Error", 
					e.getMessage());
		} catch (InterruptedException e) {
			MessageDialog.openInformation(form.getShell(), "Discarding response", e.getMessage());
			return;
		}
	}

	
	/**
	 * Creates a PeptideGeneratorBean containing the parameters for digestion and
	 * sets it on a new PeptideLoader for the selected enzyme.
	 * @return The populated PeptideLoader, or null if no proteins are selected
	 */
	private PeptideLoader populateLoader() {
	
		// Stays null when the bean could not be built, that is, when no protein was selected.
		PeptideLoader l  = null;
		PeptideGeneratorBean bean = this.populatePeptideGeneratorBean();
		if (bean != null) {
			// The enzyme name is read from the combo's current item and passed to the loader's
			// constructor.
			String enz =this.enzymeCombo.getItem(this.enzymeCombo.getSelectionIndex());
			l = new PeptideLoader(enz);
			l.setBean(bean);
		}
		return l;
	}
		
	/**
	 * Populates a PeptideGeneratorBean from the form fields.
	 * @return The populated Bean, or null if no proteins are selected
	 */
	private PeptideGeneratorBean populatePeptideGeneratorBean() {

		// Indices come from the native table selection, which includes rows preselected by
		// selectionChanged.
		int[] sel = this.proteinTableViewer.getTable().getSelectionIndices();
		//if no valid selection, cancel out of everything
		if (sel == null || sel.length == 0) {
			// Opened with a null parent shell; returning null here makes populateLoader return
			// null too.
			MessageDialog.openError(null, "Error", //$NON-NLS-1$
					"Please select proteins to digest.");
			return null;
		}
		
		List<Protein> proteins = this.proteinProvider.getSelectedObjList(sel);
		PeptideGeneratorBean bean = new PeptideGeneratorBean();
		bean.setProteins(proteins);
		
		// Each optional setting is put on the bean only when its field passes the validator, and
		// is otherwise left unset.
		if(FormFieldValidator.isValidString(includePatterns.getText())) {
			bean.setIncludePatterns(includePatterns.getText());
		}

		if(FormFieldValidator.isValidString(excludePatterns.getText())) {
			bean.setExcludePatterns(excludePatterns.getText());
		}
			
			
		if(FormFieldValidator.isValidInteger(this.minPeptideLengthTextBox.getText())) {
			// Parses the validated text, for example "6" becomes 6; text the validator rejects,
			// such as an empty box, is never parsed.
			bean.setMinPepLen(new Integer(this.minPeptideLengthTextBox.getText()));
		}

		if(FormFieldValidator.isValidFloat(this.minPeptideMassTextBox.getText())) {
			bean.setMinPepMass(new Float(this.minPeptideMassTextBox.getText()));
		}
		
		if(FormFieldValidator.isValidFloat(this.maxPeptideMassTextBox.getText())) {
			bean.setMaxPepMass(new Float(this.maxPeptideMassTextBox.getText()));
		}
		
		return bean;		
	}	
	
	/**
	 * Shows the peptide summary view and then reactivates this view, so the summary view exists
	 * while this one stays in front. A PartInitException is only printed, and the flag is cleared
	 * either way.
	 */
	public void activateOtherView() {
		
		try {
		
		//show the peptide summary view, then bring this view back to front
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("proteinDigestor.viewPeptideSummary", //$NON-NLS-1$
							null,
							IWorkbenchPage.VIEW_ACTIVATE);
		
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.showView("proteinDigestor.viewPeptideGenerator", //$NON-NLS-1$
						null,
						IWorkbenchPage.VIEW_ACTIVATE );		
			
	} catch (PartInitException e) { 
		System.err.println(e.getMessage());
	}
	
	this.viewsAreNotInitialized = false;
	}
	
	
	/**
	 * Hides the summary view if one is open and shows it again, so it is created anew, then
	 * reactivates this view. A PartInitException is printed and generation carries on.
	 */
	public void prepNextPage() {
	
		try {
			
			//recreate the peptide summary view
			IViewPart nextView = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("proteinDigestor.viewPeptideSummary");
			if (nextView != null)
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().hideView(nextView);		
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
			.showView("proteinDigestor.viewPeptideSummary", //$NON-NLS-1$
					null,
					IWorkbenchPage.VIEW_ACTIVATE);
			//then bring this view back to front
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
			.showView("proteinDigestor.viewPeptideGenerator", //$NON-NLS-1$
					null,
					IWorkbenchPage.VIEW_ACTIVATE );									
			
		} catch (PartInitException e) { 
			System.err.println(e.getMessage());
		}		

	}
	
	/**
	 * Returns quietly when there is no active window or page, which can happen during workbench
	 * shutdown.
	 */
	private void hideThisView() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null || window.getActivePage() == null)
			return;
		window.getActivePage()
		.hideView(this);
	}
	
	/**
	 * On first focus, the flag is cleared before activateOtherView runs, because reactivating this
	 * view inside that call can trigger setFocus again and would otherwise repeat the work.
	 */
	public void setFocus() {
		
		// open the summary view only on the first focus
		if (this.viewsAreNotInitialized) {
			this.viewsAreNotInitialized = false;
			this.activateOtherView();
		}
		
		
	}
	
	/**
	 * Removes the selection listener under the same view ID it was registered with. Widget
	 * listeners are removed only while the form still exists. The view is then hidden and the
	 * toolkit disposed through the superclass.
	 */
	public void dispose() {

		this.getSite().getPage().removeSelectionListener("proteinDigestor.viewProteinLoader", this); //$NON-NLS-1$
		if (!form.isDisposed()) this.removeListeners();

		hideThisView();
		
		super.dispose();
	}
	
}
