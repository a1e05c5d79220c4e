/*
 * Builds a workbench form view where the user picks a project from the database and then loads
 * proteins from a FASTA file or peptides from a list file into it. createPartControl builds four
 * stacked form sections, for the project table, the format combo, the protein loader and the
 * peptide loader, and sends every widget event to the single handleEvent dispatcher. Selecting a
 * project stores projectId and pushes it into the protein and peptide content providers. Each load
 * button checks the form into a bean, runs a loader under a busy cursor, and then refreshes a
 * hidden table on the UI thread. The site's selection provider is a wrapper that points at
 * whichever table was loaded last, so other views receive those rows as the current selection.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.progress.IProgressService;
import org.jalberex.aebersoldlab.core.db.DatabaseOperation;
import org.jalberex.aebersoldlab.core.db.EntityEvent;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.IEntityEventListener;
import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.core.db.SessionManagerAdapter;
import org.jalberex.aebersoldlab.core.fasta.FastaFile;
import org.jalberex.aebersoldlab.core.fasta.FastaParser;
import org.jalberex.aebersoldlab.core.fasta.FastaParserException;
import org.jalberex.aebersoldlab.core.fasta.FastaSequence;
import org.jalberex.aebersoldlab.proteinDigestor.actions.OpenGeneratePeptidesAction;
import org.jalberex.aebersoldlab.proteinDigestor.actions.OpenViewPeptideSummaryAction;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;
import org.jalberex.aebersoldlab.proteinDigestor.util.PeptideLoader;
import org.jalberex.aebersoldlab.proteinDigestor.util.ProteinLoader;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.PDProjectContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.PeptideContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.ProteinContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.SelectionProviderWrapper;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.FileDialogHandler;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.FormFieldValidator;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.PeptideGeneratorBean;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.ProteinLoaderBean;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;

import proteinDigestor.Activator;

public class ProteinLoaderView extends AbstractDefaultFormView implements Listener {

	/**
	 * Workbench view id, used by activateOtherView to bring this view back to the front and by
	 * dispose to hide it.
	 */
	public static final String ID = "proteinDigestor.viewProteinLoader";
	/**
	 * Combo items; handleEvent maps index 0 to the protein section and index 1 to the peptide
	 * section, so the order here must match those branches.
	 */
	public static final String[] LOADING_FORMAT = {"Protein", "Peptide"};
	
	protected PDProjectContentProvider pdProjectProvider = null;
	private SessionManagerAdapter sessionListener;
	private IEntityEventListener<Long, PDProject> projectListener;
	protected TableViewer projectTableViewer;
	protected Button refreshButton;
    protected Section projSection;
    /**
     * Stays null until a row in the project table is selected; projectIdIsValid rejects null and
     * refuses to build either loader bean.
     */
    protected Long projectId = null;
    protected Section loaderTypeSection;
    
    /**
     * section holds the protein loader and section2 the peptide loader; section2 is attached below
     * section, so section must be created first.
     */
    Section section;
    Section section2;
    
    Combo loaderTypeList = null;
    
    Link selectFastaFileLink = null;
    Link selectPeptideFileLink = null;
    
    Text fastaFileTextBox = null;
    Text peptideFileTextBox = null;
    
    Button loadProteinsButton = null;
    Button loadPeptidesButton = null;
    
    Text proteinsTextBox = null;
    
    /**
     * Set only after a successful parse or file pick; the beans read these fields, not the text
     * boxes that display them.
     */
    String fastaFilePath = null;
    String peptideListFilePath = null;
    
    /**
     * Held in fields because the background runnable and the later UI runnable read them after the
     * handle method has returned.
     */
    ProteinLoader proteinloader = null;
    PeptideLoader peptideloader = null;
    
    TableViewer proteinTableViewer = null;
    Table proteinTable = null;
    ProteinContentProvider proteinProvider = null;
    
    TableViewer peptideTableViewer = null;
    Table peptideTable = null;
    PeptideContentProvider peptideProvider = null;

	/**
	 * Registered once as the site's selection provider; handleLoadProteins and handleLoadPeptides
	 * retarget it at the table they fill.
	 */
	SelectionProviderWrapper wrapper = new SelectionProviderWrapper();

	@Override
	public void createPartControl(Composite composite) {
		// Order matters: the default form must exist before the sections use toolkit and form,
		// each section's FormData attaches to the field set by the call before it, and
		// addListeners needs every widget to exist already.
		createDefaultFormPartControl(composite, SWT.COLOR_WHITE);
    	createProjectSelectionPartControl(composite, SWT.COLOR_WHITE);
   		createLoaderSelectionControl(composite, SWT.COLOR_WHITE);
		createProteinLoaderPartControl(composite, SWT.COLOR_WHITE);
		createPeptideLoaderPartControl(composite, SWT.BORDER | SWT.COLOR_WHITE);
		addListeners();
		getSite().setSelectionProvider(wrapper);
	}

	
	/**
	 * Builds the titled project section holding a label, a sorted project table and a REFRESH
	 * button, and loads projects once the database can be reached.
	 */
	public void createProjectSelectionPartControl(Composite composite, int swtBckgndClr) {
		projSection = toolkit.createSection(form.getBody(), Section.LEFT_TEXT_CLIENT_ALIGNMENT
				| Section.TITLE_BAR | Section.EXPANDED);
    	
    	projSection.setText("Select PD Project");
    	FormData gd = new FormData();
    	gd.left = new FormAttachment(0, 0);
    	gd.top = new FormAttachment(0,0);
    	projSection.setLayoutData(gd);
   	    projSection.setBackground(form.getBody().getDisplay().getSystemColor(bckgndClr));
    	Composite projSectionClient = toolkit.createComposite(projSection);
    	projSectionClient.setBackground(form.getBody().getDisplay().getSystemColor(bckgndClr));

    	FormLayout formLayout2 = new FormLayout();
    	projSectionClient.setLayout(formLayout2);
    	
    	// hidden, disabled table that only reserves space in the layout
    	Table invisibleTable = toolkit.createTable(projSectionClient, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    	gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.width = boxWidth;
		gd.height = boxHeight2;
		invisibleTable.setLayoutData(gd);
		invisibleTable.setVisible(false);
		invisibleTable.setEnabled(false);
		
		Label projectLabel = toolkit.createLabel(projSectionClient, "Project:");
		projectLabel.setToolTipText("Choose project.");
		FormData data = new FormData();
		data.left = new FormAttachment(0,0);
		projectLabel.setLayoutData(data);
		projectLabel.setBackground(form.getBody().getDisplay().getSystemColor(bckgndClr));	
		
		// The project list comes from pdProjectProvider, which also supplies the row labels.
		Table projectTable = new Table(projSectionClient, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		projectTable.setSize(200, 200);
		projectTableViewer = new TableViewer(projectTable);
		data = new FormData();
		data.top = new FormAttachment(projectLabel, 0);		
		data.left = new FormAttachment(0,0);
		data.width = 200;
		data.height = 200;
		projectTable.setLayoutData(data);
		pdProjectProvider = new PDProjectContentProvider();
		projectTableViewer.setContentProvider(pdProjectProvider);
		projectTableViewer.setLabelProvider(pdProjectProvider);
		// The provider is its own viewer input, so a refresh re-reads whatever list it currently
		// holds.
		projectTableViewer.setInput(pdProjectProvider);
		// A plain ViewerComparator sorts the rows by their label text.
		projectTableViewer.setComparator(new ViewerComparator());
		projectTable.setSize(20, 40);
		refreshButton = toolkit.createButton(projSectionClient, "REFRESH", SWT.PUSH);
		refreshButton.setToolTipText("Refresh the lists (necessary to see newly loaded projects and experiments).");
		data = new FormData();
		data.top = new FormAttachment(projectTable, mar);		
		data.left = new FormAttachment(0,0);
		refreshButton.setLayoutData(data);
		projSection.setClient(projSectionClient);
		projSection.setExpanded(true);
		// Covers a database that becomes available after the view opens: when a session manager is
		// created, the entity listener is registered and the project list is loaded.
		HibernateUtil.addSessionManagerListener(sessionListener = new SessionManagerAdapter() {
			@Override
			public void sessionManagerCreated(final ISessionManager sessionManager) {
				ProteinLoaderView.this.init();
				ProteinLoaderView.this.populatePDProject();
			}
		});		
		// If the database is already up, the same two steps run at once instead of waiting for the
		// session callback.
		if (HibernateUtil.isDatabaseAvailable()) {
			init();
			populatePDProject();
		}
	}
	
	
	/**
	 * Adds an INSERT listener for PDProject entities that appends each new project to the
	 * provider's list and refreshes the table, so projects created elsewhere appear without
	 * pressing REFRESH.
	 */
	private void init() {
		HibernateUtil.addEntityListener(PDProject.class, projectListener = new IEntityEventListener<Long, PDProject>() {
			public void handleEvent(final EntityEvent<Long, PDProject> event) {
				if (DatabaseOperation.INSERT == event.getType()) {
					pdProjectProvider.getProjectObjList().add(event.getEntity());
					projectTableViewer.refresh();
				}
			}
		});
	}

	/**
	 * Builds the read-only combo that switches which loader section is expanded.
	 */
	public void createLoaderSelectionControl(Composite composite, int swtBckgndClr) {
		loaderTypeSection = toolkit.createSection(form.getBody(), Section.LEFT_TEXT_CLIENT_ALIGNMENT
				| Section.TITLE_BAR);
		loaderTypeSection.setText("Loading format");
		FormData gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.top = new FormAttachment(projSection, sectionMar);
		loaderTypeSection.setLayoutData(gd);
		FormLayout formLayout1 = new FormLayout();
		formLayout1.marginWidth = letterSize;
		
		Composite sectionClient = toolkit.createComposite(loaderTypeSection);
		sectionClient.setLayout(formLayout1);
		
		loaderTypeList = new Combo(sectionClient, SWT.READ_ONLY);
		loaderTypeList.setItems(LOADING_FORMAT);
		// Selecting an item from code does not fire an SWT Selection event, so this default leaves
		// the section expansion as created.
		loaderTypeList.select(0);
		gd = new FormData ();
		gd.left = new FormAttachment(0, 0);
		gd.width = 140;
		loaderTypeList.setLayoutData(gd);
		
		loaderTypeSection.setClient(sectionClient);
	}
		
	/**
	 * Builds the protein loader section: a link to choose a FASTA file, a box showing its path, a
	 * multi-line box of protein names, a load button, and a hidden table that holds the loaded
	 * proteins.
	 */
	public void createProteinLoaderPartControl(Composite composite, int swtBckgndClr) {
		section = toolkit.createSection(form.getBody(), Section.LEFT_TEXT_CLIENT_ALIGNMENT
				| Section.TITLE_BAR);
		FormData gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.top = new FormAttachment(loaderTypeSection, sectionMar);
		section.setLayoutData(gd);
		section.setText("Protein Loader");
		Composite sectionClient = toolkit.createComposite(section);
		FormLayout formLayout1 = new FormLayout();
		formLayout1.marginWidth = letterSize;
		
		sectionClient.setLayout(formLayout1);
		selectFastaFileLink = new Link(sectionClient, SWT.NULL);
		selectFastaFileLink.setText("<a>Select Fasta file holding proteins</a>");
		gd = new FormData ();
		gd.left = new FormAttachment(0, 0);
		selectFastaFileLink.setSize(140, 40);
		selectFastaFileLink.setLayoutData(gd);
		// Shows the chosen path; loading uses fastaFilePath, so text typed here by hand is not
		// used.
		fastaFileTextBox = toolkit.createText(sectionClient, "", SWT.SINGLE | SWT.BORDER | SWT.LEFT);
		gd = new FormData ();
		gd.left = new FormAttachment(0, 0);
		gd.top = new FormAttachment(selectFastaFileLink, 0);
		gd.width = boxWidth2;
		fastaFileTextBox.setLayoutData(gd);
		Label label1 = toolkit.createLabel(sectionClient, "Enter protein names, separated by spaces or lines.");
		gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.top = new FormAttachment(fastaFileTextBox, mar);
		label1.setLayoutData(gd);
		// Filled with the FASTA sequence ids after a file is chosen; whatever text it holds when
		// the button is pressed becomes the bean's protein names.
		proteinsTextBox = toolkit.createText(sectionClient, "", SWT.MULTI | SWT.BORDER | SWT.LEFT);
		gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.top = new FormAttachment(label1, mar);
		gd.width = boxWidth2;
		gd.height = boxHeight2;
		proteinsTextBox.setLayoutData(gd);
		loadProteinsButton = toolkit.createButton(sectionClient, "Load proteins", SWT.PUSH | SWT.FLAT);
		gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.top = new FormAttachment(proteinsTextBox, mar);
		loadProteinsButton.setLayoutData(gd);
		
		// Never made visible; it serves as the selection source that wrapper exposes after a
		// protein load.
		proteinTable = toolkit.createTable(sectionClient, SWT.MULTI);
		proteinTableViewer = new TableViewer(proteinTable);
		proteinProvider = new ProteinContentProvider();
		proteinTableViewer.setContentProvider(proteinProvider);
		proteinTableViewer.setLabelProvider(proteinProvider);
		proteinTableViewer.setInput(proteinProvider);
		proteinTable.setVisible(false);
		section.setClient(sectionClient);
	}

	/**
	 * Builds the peptide loader section: a file link, a path box, a load button, and a hidden
	 * table for the loaded peptides; it starts collapsed.
	 */
	public void createPeptideLoaderPartControl(Composite composite, int swtBckgndClr) {
		section2 = toolkit.createSection(form.getBody(), Section.LEFT_TEXT_CLIENT_ALIGNMENT
				| Section.TITLE_BAR);
		section2.setText("Peptide Loader");
		FormData gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.top = new FormAttachment(section, sectionMar);
		section2.setLayoutData(gd);
		Composite sectionClient = toolkit.createComposite(section2);
		FormLayout formLayout1 = new FormLayout();
		formLayout1.marginWidth = letterSize;
		sectionClient.setLayout(formLayout1);

		selectPeptideFileLink = new Link(sectionClient, SWT.NULL);
		selectPeptideFileLink.setText("<a>Select file holding peptides</a>");
		gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		selectPeptideFileLink.setSize(140, 40);		
		selectPeptideFileLink.setLayoutData(gd);		
		// Display only; handleLoadPeptides reads peptideListFilePath, not this box.
		peptideFileTextBox = toolkit.createText(sectionClient, "", SWT.SINGLE | SWT.BORDER | SWT.LEFT);
		gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.top = new FormAttachment(selectPeptideFileLink, 0);
		gd.width = boxWidth2;
		peptideFileTextBox.setLayoutData(gd);
		loadPeptidesButton = toolkit.createButton(sectionClient, "Load peptides", SWT.PUSH | SWT.FLAT);		
		gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.top = new FormAttachment(peptideFileTextBox, mar);
		loadPeptidesButton.setLayoutData(gd);
		
		// Hidden like proteinTable; it is the selection source for wrapper after a peptide load.
		peptideTable = toolkit.createTable(sectionClient, SWT.MULTI);
		peptideTableViewer = new TableViewer(peptideTable);
		peptideTable.setVisible(false);
		peptideProvider = new PeptideContentProvider();
		peptideTableViewer.setContentProvider(peptideProvider);
		peptideTableViewer.setLabelProvider(peptideProvider);
		peptideTableViewer.setInput(peptideProvider);
		section2.setClient(sectionClient);
		section2.setExpanded(false);
	}
	
	/**
	 * Every widget reports to this view's handleEvent, which tells the sources apart by
	 * event.widget and event.type.
	 */
	protected void addListeners() {
		selectFastaFileLink.addListener(SWT.Selection, this);
		selectPeptideFileLink.addListener(SWT.Selection, this);
		loadProteinsButton.addListener(SWT.Selection, this);
		loadPeptidesButton.addListener(SWT.Selection, this);
		loaderTypeList.addListener(SWT.Selection, this);
		
		refreshButton.addListener(SWT.Selection, this);
		projSection.addListener(SWT.Expand, this);
		projectTableViewer.getTable().addListener(SWT.Selection, this);
	}

	/**
	 * Each removal is guarded by isListening, and the table removals also by isDisposed, because
	 * dispose can run after the widgets are already gone.
	 */
	protected void removeListeners() {
		if (selectFastaFileLink.isListening(SWT.Selection)) selectFastaFileLink.removeListener(SWT.Selection, this);
		if (loadProteinsButton.isListening(SWT.Selection)) loadProteinsButton.removeListener(SWT.Selection, this);

		if (selectPeptideFileLink.isListening(SWT.Selection)) selectPeptideFileLink.removeListener(SWT.Selection, this);
		if (loadPeptidesButton.isListening(SWT.Selection)) loadPeptidesButton.removeListener(SWT.Selection, this);
		
		if (loaderTypeList.isListening(SWT.Selection)) loaderTypeList.removeListener(SWT.Selection, this);
		
		if (!refreshButton.isDisposed() && refreshButton.isListening(SWT.Selection)) refreshButton.removeListener(SWT.Selection, this);		
		if (!projectTableViewer.getTable().isDisposed() && projectTableViewer.getTable().isListening(SWT.Selection)) projectTableViewer.getTable().removeListener(SWT.Selection, this);
		if (!proteinTableViewer.getTable().isDisposed() && proteinTableViewer.getTable().isListening(SWT.Selection)) proteinTableViewer.getTable().removeListener(SWT.Selection, this);
		if (!peptideTableViewer.getTable().isDisposed() && peptideTableViewer.getTable().isListening(SWT.Selection)) peptideTableViewer.getTable().removeListener(SWT.Selection, this);
	}	

	/**
	 * Dispatches by source widget and event type; the branches are exclusive, and an event that
	 * matches none of them is ignored.
	 */
	@Override
	public void handleEvent(Event event) {
				
        if (event.widget == projectTableViewer.getTable() && event.type == SWT.Selection) {
   			// Only one element is taken, although the table allows multiple selection. It comes
   			// from the viewer, whose rows are sorted, not by index from the unsorted list.
        	PDProject selProject = (PDProject) ((IStructuredSelection) projectTableViewer.getSelection()).getFirstElement();
        	if (selProject == null) return;
        	projectId = selProject.getId();
        	// The protein provider is reloaded for the new project before its list is handed to
        	// the peptide provider, so the peptide view is built from the new project's proteins
        	// rather than the previous ones.
        	proteinProvider.setPDProjectId(selProject.getId());
        	proteinProvider.inputChanged();
        	proteinTableViewer.refresh();  	
        	
        	peptideProvider.setPDProjectId(selProject.getId());
        	peptideProvider.setProteinList(proteinProvider.getObjList());
        	peptideProvider.inputChanged();
        	peptideTableViewer.refresh();
		}
        
        else if (event.widget == loaderTypeList && event.type == SWT.Selection) {
        	// Expands exactly one of the two loader sections: with index 0 the protein section
        	// opens and the peptide section closes, and with index 1 the reverse.
        	if (loaderTypeList.getSelectionIndex() == 0) {
        		section.setExpanded(true);
        		section2.setExpanded(false);
        	} else if (loaderTypeList.getSelectionIndex() == 1) {
        		section.setExpanded(false);
        		section2.setExpanded(true);
        	}
        }
		
		else if (event.widget == selectFastaFileLink && event.type == SWT.Selection) {
			// A null or empty path means the dialog was cancelled, and nothing changes.
			String path = FileDialogHandler.getFileNameToRead(form.getBody().getShell(),
					"Select Fasta File:");
			if (path != null && !path.equals("")) {
				FastaFile result;
				try {
					result = FastaParser.parseFile(new File(path));
					StringBuilder proteins = new StringBuilder();
					
					// Joins the defline ids with single spaces; for sequences with ids A, B and C
					// the box gets "A B C", because a separator is added only once the builder is
					// non-empty.
					for (FastaSequence seq : result.getSequences()) {
						
						if (proteins.length() > 0)
						{
							proteins.append(" ");
						}
						
						proteins.append(seq.getDefline().getId());
					}
					
					proteinsTextBox.setText(proteins.toString());
					
					// Reached only when parsing succeeded; on a parse error the previous path,
					// path box and names box stay as they were.
					this.fastaFilePath = path;
					
					fastaFileTextBox.setText(fastaFilePath);

				}
				catch (FastaParserException ex) {
					// The parse exception is shown in an error dialog tied to this plugin's
					// bundle.
					Dialogs.error(getSite().getShell(), "Invalis FASTA file",  "There was an error parsing "  +path, ex, Activator.getDefault().getBundle());
				}
	    	}
		}
		
		else if (event.widget == selectPeptideFileLink && event.type == SWT.Selection) {
			// The file is not opened here; only its path is remembered, and it is read when Load
			// peptides runs.
			String path = FileDialogHandler.getFileNameToRead(form.getBody().getShell(),
					"Select Peptide List File:");
			if (path != null && !path.equals("")) {
				peptideListFilePath = path;
				
				peptideFileTextBox.setText(peptideListFilePath);
	    	}
		}

		else if (event.widget == loadProteinsButton && event.type == SWT.Selection) {
			handleLoadProteins();
		}

		else if (event.widget == loadPeptidesButton && event.type == SWT.Selection) {
			handleLoadPeptides();
		}

		else if (event.widget == refreshButton && event.type == SWT.Selection) {
			populatePDProject();
		}
	}
	
	/**
	 * Reloads the project table from the database. It returns early once the table is disposed.
	 */
	private void populatePDProject() {
		if (projectTableViewer.getTable().isDisposed()) return;
		
		// Deselecting does not clear projectId, so the project chosen before the refresh stays in
		// effect for loading.
		projectTableViewer.getTable().deselectAll();
		projectTableViewer.getTable().clearAll();
		// Without a provider or a database the table is left cleared, and any loading error is
		// shown in a dialog rather than thrown.
		if (pdProjectProvider != null && HibernateUtil.isDatabaseAvailable())
		{
			try {
				pdProjectProvider.setList();
				projectTableViewer.refresh();
			}
			
			catch (Exception e)
			{
				MessageDialog.openError(form.getShell(), "Error: ", e.getMessage());
			}
		}
		
		projectTableViewer.getTable().redraw();
	}
	
    /**
     * Runs the generate-peptides action with an empty label.
     */
    private void openGeneratePeptidesView()
    {
		Action openGeneratePeptidesAction = new OpenGeneratePeptidesAction ("");
		openGeneratePeptidesAction.run();
    }
	
    /**
     * Runs the peptide summary action with an empty label.
     */
    private void openViewPeptideSummaryAction()
    {
		Action openViewPeptideSummaryAction = new OpenViewPeptideSummaryAction ("");
		openViewPeptideSummaryAction.run();
    }
	
    /**
     * Validates the form into a bean, runs ProteinLoader off the UI thread under a busy cursor,
     * then fills and selects the hidden protein table and opens the generate-peptides view.
     */
    private void handleLoadProteins()
    {
    	
    	ProteinLoaderBean bean = populateProteinLoaderBean();
    	if (bean != null)
		{
			// The peptide generator view is created and then this view is made active again.
			activateOtherView("proteinDigestor.viewPeptideGenerator");

			// Retargeted before loading, so selection listeners track the protein table from now
			// on.
			wrapper.setSelectionProvider(proteinTableViewer);
			proteinloader = new ProteinLoader();
			proteinloader.setBean(bean);

			try
			{
				IProgressService progressService = PlatformUI.getWorkbench().getProgressService();

				// busyCursorWhile runs the runnable on a non-UI thread, which is why every widget
				// update below goes through asyncExec.
				progressService.busyCursorWhile(new IRunnableWithProgress()
				{
					@Override
					public void run(IProgressMonitor monitor) {
						monitor.beginTask("Making peptides and updating display", 100);

						if (proteinloader != null)
						{
							try {
								// A loader exception is reported, but the run continues and the
								// display is still updated from whatever names the loader holds.
								proteinloader.loadProteins();
							}
							catch (final Exception e)
							{
								PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() { public void run() {
								MessageDialog.openInformation(form.getShell(),
										"Discarding response", e.getMessage());
								}});
							}
						}

						monitor.worked(50);                     								// tick the monitor
						// If the user cancelled, neither the table nor the follow-on view is
						// updated.
						if (monitor.isCanceled()) return;

						PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								// The provider rebuilds its protein list from the names the loader
								// collected.
								proteinProvider.setProteinListFromNames(proteinloader.getProteinNamesList());
								List<Protein> selList = proteinProvider.getObjList();
								if (selList != null) {
									// Redraw is turned off while the rows are refreshed and
									// selected, then turned back on so the table repaints once.
									proteinTableViewer.getTable().setRedraw(false);
									try {
										proteinTableViewer.refresh();
									} catch (Exception e) {
										e.printStackTrace();
									}

									// Setting the selection through the viewer makes the wrapper's
									// listeners receive every loaded protein as one
									// StructuredSelection.
									proteinTableViewer.setSelection(new StructuredSelection(selList));
									proteinTable.selectAll();
									proteinTableViewer.getTable().setRedraw(true);
									proteinTable.redraw();
									proteinTable.update();
								}
								
								// Opens the generate-peptides view even when the provider returned
								// no list.
								openGeneratePeptidesView();
							}
						});
						monitor.done();                       									// tell the monitor task is finished
					}               															// end run method
				});                 															// end busyCursorWhile

			}
			catch (InvocationTargetException e) {	
				// Errors from the runnable come back wrapped in InvocationTargetException and are
				// shown in an error dialog.
				MessageDialog.openError(form.getShell(), "Error", e.getMessage());		}
			catch (InterruptedException e) {
				MessageDialog.openInformation(form.getShell(),
						"Discarding response", e.getMessage());
				return;
			}
		}
    }
    
    /**
     * Same flow as handleLoadProteins, but for a peptide list file; the summary view opens only
     * when the provider has a peptide list.
     */
    private void handleLoadPeptides()
    {

    	PeptideGeneratorBean bean = populatePeptideLoaderBean();
    	if (bean != null)
		{
			activateOtherView("proteinDigestor.viewPeptideSummary");

			wrapper.setSelectionProvider(peptideTableViewer);
			peptideloader = new PeptideLoader();
			peptideloader.setBean(bean);

			try
			{
				IProgressService progressService = PlatformUI.getWorkbench().getProgressService();

				progressService.busyCursorWhile(new IRunnableWithProgress()
				{
					@Override
					public void run(IProgressMonitor monitor) {
						monitor.beginTask("Loading peptides and updating display", 100);

						if (peptideloader != null)
						{
							try {
								peptideloader.loadPeptides();
							}
							catch (final Exception e)
							{
								PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() { public void run() {
								MessageDialog.openInformation(form.getShell(),
										"Discarding response", e.getMessage());
								}});
							}
						}

						monitor.worked(50);                     								// tick the monitor
						if (monitor.isCanceled()) return;

						PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								// The provider takes the loader's peptides directly and then
								// reloads its input before the viewer refresh.
								peptideProvider.setObjList(peptideloader.getLoadedPeptides());
								List<Peptide> selList = peptideProvider.getObjList();
								if (selList != null) {
									try {
										peptideProvider.inputChanged();
										peptideTableViewer.refresh();
									} catch (Exception e) {
										e.printStackTrace();
									}

									// The true argument makes the viewer scroll to reveal the
									// selection.
									peptideTableViewer.setSelection(new StructuredSelection(selList), true);
									peptideTable.selectAll();
									peptideTable.redraw();
									peptideTableViewer.getTable().update();
									openViewPeptideSummaryAction();	
								}
							}
						});
						monitor.done();              											// tell the monitor task is finished
					}               															// end run method
				});                 															// end busyCursorWhile

			}
			catch (InvocationTargetException e) {	
				MessageDialog.openError(form.getShell(), "Error", e.getMessage());	}
			catch (InterruptedException e) {
				MessageDialog.openInformation(form.getShell(),
						"Discarding response", e.getMessage());
				return;
			}
		}
    }
    
	/**
	 * Checks the project, then the names, then the FASTA path; the first failure shows its own
	 * dialog and returns null, so the user sees one problem at a time and no loader runs.
	 */
	private ProteinLoaderBean populateProteinLoaderBean() {
		ProteinLoaderBean bean = new ProteinLoaderBean();
		
		if (projectIdIsValid())	{ bean.setPdProjectId(projectId); }
		else return null;
		
		if (FormFieldValidator.isValidStringWithErrorDialog(proteinsTextBox.getText(), "Please enter protein names in text box.")) {
			bean.setProteinNames(proteinsTextBox.getText());
		}
		else return null;

		if (FormFieldValidator.isValidStringWithErrorDialog(fastaFilePath, "Please select a Fasta file.")) {
			bean.setFastaFilePath(fastaFilePath);
		}
		else return null;
		
		return bean;		
	}
	
	/**
	 * Needs only a valid project and a chosen peptide file; either failure returns null after a
	 * dialog.
	 */
	private PeptideGeneratorBean populatePeptideLoaderBean() {
		PeptideGeneratorBean bean = new PeptideGeneratorBean();
		
		if (projectIdIsValid())	{ bean.setPdProjectId(projectId); }
		else return null;
		if (FormFieldValidator.isValidStringWithErrorDialog(peptideListFilePath, "Please select a peptide list file.")) {
			bean.setPeptideListFilePath(peptideListFilePath);
		}
		else return null;
		
		return bean;
	}
	
	/**
	 * Rejects an unset id and also one whose project no longer exists in the database; the error
	 * dialog has no parent shell.
	 */
	private boolean projectIdIsValid() {
		if (projectId == null || PDProjectIO.doesNotExist(projectId)) { MessageDialog.openError(null, "ERROR", "Please select a PD project"); return false; }
		else return true;
	}
	
	/**
	 * VIEW_CREATE makes the other view without giving it focus, and the second call reactivates
	 * this view; a failure to open is only printed to stderr.
	 */
	public void activateOtherView(String viewID) {
	    try {
	    	PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
	    	showView(viewID, null,  IWorkbenchPage.VIEW_CREATE);
	    	PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
	    	showView(ID, null,  IWorkbenchPage.VIEW_ACTIVATE);
	    } catch (PartInitException e) {
	      System.err.println(e.getMessage());
	    }
	}
	
	/**
	 * Hides each listed view that is open on the active page and skips ids that are not open.
	 */
	private void cleanUpViews(String... viewIDs)
	{
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null) return;
		for (String id : viewIDs) {		
			if (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(id)!=null) {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
					hideView(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(id));
			}
		}
	}
	
	/**
	 * Listeners are removed and this view is hidden before the superclass disposes the rest.
	 */
	@Override
	public void dispose() {
		if (!form.isDisposed()) removeListeners();
		HibernateUtil.removeSessionFactoryListener(sessionListener);
		if (projectListener != null && HibernateUtil.isDatabaseAvailable())
			HibernateUtil.removeEntityListener(PDProject.class, projectListener);
		cleanUpViews(ID);
		super.dispose();
	}

}
