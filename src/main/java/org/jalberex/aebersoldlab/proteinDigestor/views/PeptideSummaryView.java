/*
 * Shows peptides received as selections from the peptide generator and protein loader views in a
 * checkable, sortable table, and passes the checked rows on to the transition generator view.
 * createPartControl builds the sections in a fixed order, because each section's top edge is
 * attached to the section created before it. PeptideSummaryContentProvider holds the shared state:
 * peptides, per-row included flags, columns, sort order and filters. Importing annotation files
 * adds a table column and a filter row through addPeptideAnnotation. Every filter or selection
 * change goes through refreshTable, which re-checks included rows and updates the protein and
 * peptide counts.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.jalberex.aebersoldlab.core.comparator.CompositeComparator;
import org.jalberex.aebersoldlab.core.util.ComparisonOperator;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.proteinDigestor.actions.OpenGenerateTransitionsAction;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.PeptideRow;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.PeptideSummaryContentProvider;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.AutoResizeTableLayout;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.viewers.ComparatorViewerComparator;
import org.jalberex.aebersoldlab.rcp.viewers.EnumViewerServices;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.ControlGroup;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.annotation.AnnotationSources;
import org.jalberex.aebersoldlab.tiqam.annotation.FilterValueException;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotation;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilter;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.INumericAnnotationFilterFactory;

import proteinDigestor.Activator;

/**
 * Serves as the SWT Listener for its own two push buttons, all routed through handleEvent, and as
 * a workbench selection listener for two other views, routed through selectionChanged.
 */
public class PeptideSummaryView extends AbstractDefaultFormView implements Listener, ISelectionListener { 

	/**
	 * Used by activateOtherView to bring this view back to the front after showing another view.
	 */
	public final static String ID = "proteinDigestor.viewPeptideSummary";

	/**
	 * The peptide summary section; the annotation section's top edge is attached below it.
	 */
	protected Section section;
	
	/**
	 * Assigned in createTableAndViewer and used directly by addTableColumn and refreshTable.
	 */
	private Table peptideSummaryTable;
	/**
	 * Also registered as the site's selection provider, so its row selection is published to the
	 * workbench.
	 */
	protected CheckboxTableViewer peptideSummaryTableViewer = null;
	/**
	 * Acts as content provider, label provider and viewer input at once, and owns the included
	 * flags, columns, sort comparators and filters.
	 */
	protected PeptideSummaryContentProvider peptideSummaryProvider = null;
	/**
	 * Shows the provider's countProteins(true), refreshed after every check change, filter or
	 * annotation import.
	 */
	protected Text totalNumProteinsTextBox = null;
	protected Text numProteinsSeenTextBox = null;
	/**
	 * Shows the provider's size(true), refreshed at the same points as the protein count.
	 */
	protected Text totalNumPeptidesTextBox = null;
	protected Text numPeptidesSeenTextBox = null;
	/**
	 * Holds the peptides-per-protein threshold; it starts at "4" and is parsed in handleEvent only
	 * after checkVI accepts it.
	 */
	protected Text numPeptidesPerProteinTextBox = null;
	protected Button numPeptidesPerProteinButton = null;
	protected List<TableColumn> cols = new ArrayList<TableColumn>();
	protected Button makeTransitionsButton = null;
	/**
	 * Receives one ColumnPixelData per column in addTableColumn, so its column data stays in the
	 * same order as the table's columns.
	 */
	protected AutoResizeTableLayout tableLayout = null;
	
	/*
	 * Containers and Sections
	 */
	protected Composite composite = null;
	/**
	 * Stays disabled until the first annotation import enables it in
	 * redrawAfterAnnotationAdditions.
	 */
	protected Section filterSection = null;
	private Section annotationSection;
	protected Section continueButtonSection = null;
	protected Section miscFilterSection = null;
	
	/**
	 * Created in createPartControl and released in dispose, because an SWT Color holds an
	 * operating-system resource.
	 */
	private Color bckgndColor = null;
	/**
	 * A three-column grid; each imported annotation adds one row made of a label, a widget
	 * composite and an Apply button.
	 */
	private Composite filterSectionClient = null;
	/**
	 * Its items are exactly factoryNames, so a selection index maps directly to an entry of that
	 * array.
	 */
	private Combo factories;
	/**
	 * Index 0 holds an empty entry meaning "no type"; the real factory names start at index 1.
	 */
	private String[] factoryNames;
	
	
	@Override
	public void createPartControl(Composite aComposite) {
		// Must be disposed explicitly; dispose does this first.
		bckgndColor = new Color(aComposite.getDisplay(), 204, 255, 255);
		composite = aComposite;

		/*
		 * Run through top level sections so that they're in the desired order
		 * TODO: Revisit this so that it's less opaque!
		 */
		createDefaultFormPartControl(aComposite, SWT.COLOR_WHITE);
		// Each of the calls from here on attaches its section's top to the section field set by
		// the previous call, so they must run in this order.
		createPeptideTableViewerPartControl(aComposite, SWT.COLOR_WHITE);
		createAnnotationsPartControl(aComposite, SWT.COLOR_WHITE);
		createFiltersPartControl(aComposite, SWT.COLOR_WHITE);
		createMiscFiltersPartControl(aComposite, SWT.COLOR_WHITE);
		createButtonsPartControl(aComposite, SWT.COLOR_WHITE);
		
		// Must come after the misc-filter and button sections exist, because it registers on
		// buttons they create.
		addListeners();
		
		getSite().setSelectionProvider(peptideSummaryTableViewer);
		// Only selections from these two view ids reach selectionChanged; dispose removes the
		// listeners using the same ids.
		getSite().getPage().addSelectionListener(
				"proteinDigestor.viewPeptideGenerator",
				this);
		getSite().getPage().addSelectionListener(
				"proteinDigestor.viewProteinLoader",
				this);
	}


	/**
	 * Create the table showing the results of peptide filtering
	 * @param swtBckgndClr
	 */
	public void createPeptideTableViewerPartControl(Composite aComposite, int swtBckgndClr) {
		// This section has no top attachment; its right edge sits at 95% of the form width.
		section = toolkit.createSection(form.getBody(), 8512);
		FormData gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.right = new FormAttachment(95, 0);
		section.setLayoutData(gd);
		section.setText("Peptide Summary");
		Composite sectionClient = toolkit.createComposite(section);
		FormLayout formLayout1 = new FormLayout();
		formLayout1.marginWidth = letterSize;
		sectionClient.setLayout(formLayout1);
		
		// createTableAndViewer also stores the table in the field, so this local refers to the
		// same object.
		Table peptideSummaryTable = createTableAndViewer(sectionClient);
		
		// This count box and the two labels below are placed under the table; the populate methods
		// fill the numbers.
		totalNumProteinsTextBox = toolkit.createText(sectionClient, "", SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE | SWT.LEFT);
		gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.top = new FormAttachment(peptideSummaryTable, mar);
		gd.width = boxWidth/2;	
		totalNumProteinsTextBox.setSize(boxWidth/2, -1);
		totalNumProteinsTextBox.setLayoutData(gd);
		Label numProtLabel = toolkit.createLabel(sectionClient, " proteins");
		gd = new FormData();
		gd.left = new FormAttachment(totalNumProteinsTextBox, 0);
		gd.top = new FormAttachment(peptideSummaryTable, mar);
		numProtLabel.setLayoutData(gd);
		
		totalNumPeptidesTextBox = toolkit.createText(sectionClient, "", SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE | SWT.LEFT );
		gd = new FormData();
		
		gd.top = new FormAttachment(peptideSummaryTable, mar);
		// Leaves a gap of two sectionMar between the proteins label and the peptide count box.
		gd.left = new FormAttachment(numProtLabel, 2 * sectionMar);
		
		gd.width = boxWidth/2;	
		totalNumPeptidesTextBox.setSize(boxWidth/2, -1);
		totalNumPeptidesTextBox.setLayoutData(gd);
		
		Label numPeptidesLabel = toolkit.createLabel(sectionClient, " peptides");
		gd = new FormData();
		gd.left = new FormAttachment(totalNumPeptidesTextBox, 0);
		gd.top = new FormAttachment(peptideSummaryTable, mar);
		numPeptidesLabel.setLayoutData(gd);
	   
		section.setClient(sectionClient);
	}
	
	 private void createAnnotationsPartControl(Composite parent, int backgroundColor)
	  {
	    // Attached below the peptide summary section, which must therefore already exist.
	    this.annotationSection = this.toolkit.createSection(this.form.getBody(),
	      10498);
	    FormData fd = new FormData();
	    fd.left = new FormAttachment(0, 0);
	    fd.right = new FormAttachment(95, 0);
	    fd.top = new FormAttachment(section, mar);
	    this.annotationSection.setLayoutData(fd);
	    this.annotationSection.setText("Annotate Peptides");
	    
	    final Composite client = this.toolkit.createComposite(
	      this.annotationSection);
	    // Four columns: Name label and a field spanning three columns; Type label and a combo
	    // spanning three; File label, path box, Browse and Clear; a checkbox spanning all four;
	    // then the Import button.
	    GridLayout layout = new GridLayout();
	    layout.makeColumnsEqualWidth = false;
	    layout.marginLeft = letterSize;
	    layout.marginRight = 40;
	    layout.numColumns = 4;
	    client.setLayout(layout);
	    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	    Label labelLabel = this.toolkit.createLabel(client, "Name:");
	    labelLabel.setLayoutData(gd);
	    gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	    gd.horizontalSpan = 3;
	    final Text nameField = this.toolkit.createText(client, "", SWT.BORDER);
	    nameField.setLayoutData(gd);
	    gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	    Label type = this.toolkit.createLabel(client, "Type:");
	    type.setLayoutData(gd);
	    gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	    gd.horizontalSpan = 3;
	    this.factories = SwtUtils.createCombo(client);
	    this.factories.setLayoutData(gd);
	    Set<String> factoryNames = 
	      AnnotationSources.getAnnotationFactoryNames();
	    // The array is one entry longer than the set so index 0 can hold the blank choice; with
	    // two factory names it becomes a blank entry followed by the two names, in the set's
	    // iteration order.
	    this.factoryNames = new String[factoryNames.size() + 1];
	    this.factoryNames[0] = "";
	    LangUtils.copyToArray(factoryNames, this.factoryNames, 1,
	      factoryNames.size());
	    this.factories.setItems(this.factoryNames);
	    this.factories.select(0);
	    
	    // Groups the path box, Browse and Clear so that one setEnabled call toggles them together
	    // with the type selection.
	    final ControlGroup<Control> group = ControlGroup.generic();
	    SwtUtils.createGridLabel(client, "File:");
	    final Text annotationFiles = toolkit.createText(client, "", SWT.BORDER);
	    // The path box cannot be typed into; only Browse fills it, and Clear, import or selecting
	    // the blank type empties it.
	    annotationFiles.setEditable(false);
	    annotationFiles.setEnabled(false);
	    annotationFiles.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    group.add(annotationFiles);
	    
	    final Button browse = new Button(client, SWT.NONE);
	    browse.setText("Browse...");
	    browse.setLayoutData(new GridData());
	    browse.setEnabled(false);
	    group.add(browse);
	    
	    final Button clear = new Button(client, SWT.NONE);
	    clear.setText("Clear");
	    clear.setLayoutData(new GridData());
	    clear.setEnabled(false);
	    group.add(clear);
	    
	    // Its state is passed as the required flag to the provider's addAnnotation.
	    final Button required = toolkit.createButton(client, 
	      "Exclude peptides without this annotation", SWT.CHECK);
	    gd = new GridData(SWT.FILL, SWT.FILL, true, false);
	    gd.horizontalSpan = 4;
	    required.setLayoutData(gd);
	    
	    final Button importButton = this.toolkit.createButton(client,
	      "Import Annotations", SWT.PUSH);
	    importButton.setLayoutData(new GridData());
	    // Import is enabled only when the name, the file paths and a real type (index above 0) are
	    // all present; the same test is repeated in the name, type and Browse listeners.
	    importButton.setEnabled(false);
	    
	    nameField.addModifyListener(new ModifyListener()
	    {
	      public void modifyText(ModifyEvent e)
	      {
	        boolean enable = !SwtUtils.isEmpty(nameField) &&
	          !SwtUtils.isEmpty(annotationFiles) && 
	          PeptideSummaryView.this.factories.getSelectionIndex() > 0;
	        importButton.setEnabled(enable);
	      }
	    });
	    
	    // Selecting the blank entry disables the file controls and empties the paths, so a stale
	    // file list cannot be imported under another type.
	    this.factories.addSelectionListener(new SelectionAdapter()
	    {
	      public void widgetSelected(SelectionEvent e)
	      {
	        boolean enabled = 
	          PeptideSummaryView.this.factories.getSelectionIndex() > 0;
	        group.setEnabled(enabled);
	        importButton.setEnabled(!SwtUtils.isEmpty(nameField) &&
	          !SwtUtils.isEmpty(annotationFiles) && 
	          PeptideSummaryView.this.factories.getSelectionIndex() > 0);
	        if (!enabled)
	        {
	          annotationFiles.setText("");
	        }
	      }
	    });
	    
	    browse.addSelectionListener(new SelectionAdapter()
	    {
	      public void widgetSelected(SelectionEvent e)
	      {
	        IAnnotationFactory factory = PeptideSummaryView.this.
	          getSelectedFactory();
	        // SWT.MULTI allows several files; the factory is not null here because Browse is only
	        // enabled while a real type is selected.
	        FileDialog dialog = new FileDialog(client.getShell(), SWT.MULTI);
	        dialog.setText("Select File(s)");
	        dialog.setFilterExtensions(factory.getFileExtensions());
	        StringBuilder paths = new StringBuilder();
	        // open returns null on cancel, which leaves paths empty so the previously chosen files
	        // stay in the box.
	        if (dialog.open() != null)
	        {
	          String dir = dialog.getFilterPath();
	          String[] files = dialog.getFileNames();
	          for (String file : files)
	          {
	            if (paths.length() > 0)
	            {
	              paths.append(',');
	            }
	            // Joins absolute paths with commas, which the Import listener splits apart again;
	            // two files a and b in directory d become "d/a,d/b".
	            paths.append(new File(dir, file).getAbsolutePath());
	          }
	        }
	        if (paths.length() > 0) annotationFiles.setText(paths.toString());
	        boolean enable = !SwtUtils.isEmpty(nameField) &&
	          !SwtUtils.isEmpty(annotationFiles) && 
	          PeptideSummaryView.this.factories.getSelectionIndex() > 0;
	        importButton.setEnabled(enable);
	      }
	    });
	    
	    clear.addSelectionListener(new SelectionAdapter()
	    {
	      public void widgetSelected(SelectionEvent e)
	      {
	        annotationFiles.setText("");
	        // Empty paths can never satisfy the import condition, so Import is simply turned off.
	        importButton.setEnabled(false);
	      }
	    });
	    
	    importButton.addSelectionListener(new SelectionAdapter()
	    {
	      public void widgetSelected(SelectionEvent e)
	      {
	        IAnnotationFactory factory = 
	          PeptideSummaryView.this.getSelectedFactory();
	        String name = nameField.getText();
	        // Reverses the comma join done by Browse to recover one path per file.
	        String[] paths = annotationFiles.getText().split(",");
	        List<IAnnotation> annotations = new ArrayList<IAnnotation>();
	        for (String path : paths)
	        {
	          File file = new File(path);
	          try
	          {
	            // Annotations from all files are collected before anything changes; if any file
	            // fails, the error dialog is shown and the return skips adding them all, including
	            // those from earlier files.
	            annotations.addAll(factory.createAnnotations(name, file));
	          }
	          catch (Exception ex)
	          {
	            Dialogs.error(client.getShell(), "Annotation Import Error",
	              "There was an error importing annotations from file " + file, 
	              ex, Activator.getDefault().getBundle());
	            return;
	          }
	        }
	        
	        // After a successful import the name, type, files, checkbox and Import button are
	        // returned to their initial state.
	        PeptideSummaryView.this.addPeptideAnnotation(name,
	          factory, required.getSelection(), annotations);
	        nameField.setText("");
	        PeptideSummaryView.this.factories.select(0);
	        group.setEnabled(false);
	        annotationFiles.setText("");
	        required.setSelection(false);
	        importButton.setEnabled(false);
	      }
	    });
	    this.annotationSection.setClient(client);
	  }
	  
	  /**
	   * Returns null for index 0, the blank type, and for -1, no selection; otherwise it looks up
	   * the factory by the stored name.
	   */
	  private IAnnotationFactory getSelectedFactory()
	  {
	    int idx = this.factories.getSelectionIndex();
	    return idx <= 0 ? 
	      null : AnnotationSources.getAnnotationFactory(this.factoryNames[idx]);
	  }
	  
	  private void addPeptideAnnotation(String name, IAnnotationFactory factory, 
	    boolean required, List<IAnnotation> annotations)
	  {
	    // Redraw is suspended while the column is added and the counts are updated, then turned
	    // back on before the final relayout.
	    this.peptideSummaryTableViewer.getTable().setRedraw(false);
	    // The column width is letterSize times the factory's data length; for example a letterSize
	    // of 8 and a length of 10 give 80 pixels.
	    int width = letterSize * factory.getDataLength();
	    // The provider registers the annotation and returns a column description; addTableColumn
	    // turns it into a real SWT column.
	    TableWidgetColumn<PeptideRow> column = 
	      this.peptideSummaryProvider.addAnnotation(name, factory, required,
	      width, annotations);
	    addTableColumn(column);
	    createFilterWidgets(name, factory, annotations);
	    populateTotNumProteinsTextBox();
	    populateTotNumPeptidesTextBox();
	    this.peptideSummaryTableViewer.getTable().setRedraw(true);
	    // Resizes the columns, refreshes the rows and enables the filter section, which up to this
	    // point has been disabled.
	    redrawAfterAnnotationAdditions();
	  }
	  
	  /**
	   * Appends an SWT column at the current column count and gives it a header-click handler that
	   * sorts by its title.
	   */
	  private void addTableColumn(TableWidgetColumn col)
	  {
	    TableColumn column = new TableColumn(this.peptideSummaryTable,
	      col.getAlignment(), this.peptideSummaryTable.getColumnCount());
	    // The title is kept final because the sort listener uses it to tell the provider which
	    // column was clicked.
	    final String title = col.getTitle();
	    column.setText(title);
	    column.setWidth(col.getWidth());
	    column.addSelectionListener(new SelectionAdapter()
	    {
	      public void widgetSelected(SelectionEvent e)
	      {
	        // The cast relies on createTableAndViewer having installed a
	        // ComparatorViewerComparator; the provider's comparator list for this column is
	        // combined into one CompositeComparator and the viewer is re-sorted.
	        ComparatorViewerComparator c = 
	          (ComparatorViewerComparator) PeptideSummaryView.this.
	          peptideSummaryTableViewer.getComparator();
	        List<Comparator<PeptideRow>> comparators = 
	          PeptideSummaryView.this.peptideSummaryProvider.
	          setSortColumn(title);
	        c.setComparator(new CompositeComparator(comparators));
	        PeptideSummaryView.this.peptideSummaryTableViewer.refresh();
	      }
	    });
	    // Keeps the layout's column data in step with the table, one entry for each column added
	    // here.
	    this.tableLayout.addColumnData(new ColumnPixelData(col.getWidth()));
	  }
	  
	  private void createFilterWidgets(String annotationName, 
	    IAnnotationFactory factory, List<IAnnotation> annotations)
	  {
	    // The filter factory is built from the imported annotations, so it can offer their allowed
	    // values and defaults.
	    IAnnotationFilterFactory filterFactory = 
	      factory.createFilterFactory(annotations);
	    // Any Number subtype selects the numeric widgets, and the cast expects the factory to
	    // return an INumericAnnotationFilterFactory for such types.
	    if (Number.class.isAssignableFrom(factory.getType()))
	    {
	      createNumericFilterWidgets(annotationName, (INumericAnnotationFilterFactory)filterFactory);
	    }
	    else
	    {
	      createFilterWidgets(annotationName, filterFactory);
	    }
	  }
	  
	  /**
	   * Adds a name label, a composite for the operator and value, and an Apply button, which fill
	   * the three grid columns of one filter row.
	   */
	  private void createFilterWidgets(final String annotationName,
	    final IAnnotationFilterFactory factory)
	  {
	    this.toolkit.createLabel(filterSectionClient, 
	      annotationName, SWT.BORDER).setLayoutData(
	      new GridData(SWT.FILL, SWT.TOP, true, false));
	    
	    Composite c = new Composite(filterSectionClient, SWT.NONE);
	    c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
	    c.setLayout(new GridLayout(2, false));
	    final Button apply = this.toolkit.createButton(filterSectionClient,
	      "Apply Filter", SWT.PUSH);
	    apply.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
	    
	    // Passing null for the radio button and control group makes the Apply listener act on
	    // every click.
	    addFilterValueWidgets(c, apply, null, null, annotationName, factory);
	  }

	/**
	 * Adds two radio-selected rows, one comparing against a single value and one for a min–max
	 * range, sharing one Apply button.
	 */
	private void createNumericFilterWidgets(final String annotationName,
			final INumericAnnotationFilterFactory factory) {
		this.toolkit.createLabel(filterSectionClient, annotationName).setLayoutData(
				new GridData(SWT.FILL, SWT.TOP, true, false));

		Composite c = new Composite(filterSectionClient, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		c.setLayout(new GridLayout(2, false));
		final Button apply = this.toolkit.createButton(filterSectionClient,
				"Apply Filter", SWT.PUSH);
		apply.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));

		// The value row starts selected; the range spinners below start disabled.
		final Button valueOption = new Button(c, SWT.RADIO);
		final ControlGroup<Control> valueControls = ControlGroup.generic();
		valueOption.setLayoutData(new GridData());
		valueOption.setSelection(true);

		Composite valueWidgets = new Composite(c, SWT.NONE);
		valueWidgets.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		valueWidgets.setLayout(new GridLayout(2, false));
		addFilterValueWidgets(valueWidgets, apply, valueOption, valueControls,
				annotationName, factory);

		final ControlGroup<Control> rangeControls = ControlGroup.generic();
		final Button rangeOption = new Button(c, SWT.RADIO);
		rangeOption.setLayoutData(new GridData());
		Composite rangeWidgets = new Composite(c, SWT.NONE);
		rangeWidgets.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		rangeWidgets.setLayout(new GridLayout(4, false));
		this.toolkit.createLabel(rangeWidgets, "between")
				.setLayoutData(new GridData());
		// Both spinners use the factory's bounds and decimal places; their integer getSelection
		// values are passed to createFilter unchanged.
		final Spinner min = SwtUtils.createDecimalSpinner(rangeWidgets,
				factory.getMinValue(), factory.getMaxValue(),
				factory.getDecimalPlaces());
		min.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		min.setEnabled(false);
		rangeControls.add(min);
		// A default minimum is applied only when the factory supplies one; the maximum below is
		// handled the same way.
		if (factory.getDefaultMinValue() != null)
			min.setSelection(factory.getDefaultMinValue());
		this.toolkit.createLabel(rangeWidgets, "and").setLayoutData(new GridData());
		final Spinner max = SwtUtils.createDecimalSpinner(rangeWidgets,
				factory.getMinValue(), factory.getMaxValue(),
				factory.getDecimalPlaces());
		max.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		max.setEnabled(false);
		rangeControls.add(max);
		if (factory.getDefaultMaxValue() != null)
			max.setSelection(factory.getDefaultMaxValue());
		// Each radio enables its own control group and disables the other, so only one mode is
		// active at a time.
		valueOption.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				valueControls.setEnabled(true);
				rangeControls.setEnabled(false);
			}
		});
		rangeOption.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				valueControls.setEnabled(false);
				rangeControls.setEnabled(true);
				// Range mode needs no text, so Apply is enabled even when the value text is empty.
				apply.setEnabled(true);
			}
		});
		// A second listener on the same Apply button; addFilterValueWidgets registered the first,
		// both run on every click, and each acts only while its own control group reports enabled.
		apply.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (rangeControls.isEnabled()) {
					int minValue = min.getSelection();
					int maxValue = max.getSelection();
					// Equal bounds pass this check; for example min 5 and max 5 make a valid
					// range, while min 6 and max 5 show an error and add no filter.
					if (minValue > maxValue)
					{
						Dialogs.error(PeptideSummaryView.this.getSite().getShell(),
								"Invalid filter values",
							"The min value must be less than the max value");
						return;
					}
					IAnnotationFilter filter = factory
							.createFilter(minValue, maxValue);
					PeptideSummaryView.this.peptideSummaryProvider
							.addAnnotationFilter(annotationName, filter);
					PeptideSummaryView.this.refreshTable();
				}
				// The spinners are reset to the factory defaults after every click, whether or not
				// a range filter was added.
				if (factory.getDefaultMinValue() != null)
					min.setSelection(factory.getDefaultMinValue());
				if (factory.getDefaultMaxValue() != null)
					max.setSelection(factory.getDefaultMaxValue());
			}
		});
	}
	  
	  private void addFilterValueWidgets(Composite c, 
	    final Button apply, final Button radioButton,
	    final ControlGroup<Control> controls,
	    final String annotationName, final IAnnotationFilterFactory factory)
	  {
	    ComparisonOperator[] operators = factory.getComparisonOperators();
	    ComboViewer tempOperViewer = null;
	    // When EXACTLY is the only operator, a "=" label replaces the combo, operViewer stays
	    // null, and Apply falls back to EXACTLY.
	    if ((operators.length == 1) && (operators[0] == ComparisonOperator.EXACTLY))
	    {
	      this.toolkit.createLabel(c, "=").setLayoutData(
	        new GridData(SWT.CENTER, SWT.CENTER, true, true));
	    }
	    else
	    {
	      Combo operator = SwtUtils.createCombo(c);
	      operator.setLayoutData(new GridData());
	      if (controls != null)
	      {
	        controls.add(operator);
	      }
	      tempOperViewer = new ComboViewer(operator);
	      EnumViewerServices.attach(ComparisonOperator.class, tempOperViewer);
	      tempOperViewer.setInput(operators);
	      // The first operator is both the initial choice and the one restored after each Apply.
	      tempOperViewer.setSelection(new StructuredSelection(operators[0]));
	    }
	    
	    ComboViewer tempValueViewer = null;
	    Text tempText = null;
	    // Enum-valued annotations get a combo of allowed values; any other type gets free text
	    // that createFilter parses and may reject with FilterValueException.
	    if (factory.isEnumValue())
	    {
	      Combo value = SwtUtils.createCombo(c);
	      value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
	      if (controls != null)
	      {
	        controls.add(value);
	      }
	      tempValueViewer = new ComboViewer(value);
	      SimpleViewerServices.attach(factory.getType(), tempValueViewer);
	      tempValueViewer.setInput(factory.getAllowedValues());
	      if (factory.getDefaultValue() != null)
	      {
	        tempValueViewer.setSelection(new StructuredSelection(factory.getDefaultValue()));
	      }
	    }
	    else
	    {
	      tempText = this.toolkit.createText(c, "", SWT.BORDER);
	      tempText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
	      if (factory.getDefaultValue() != null)
	      {
	        tempText.setText(factory.getDefaultValue().toString());
	      }
	      if (controls != null)
	      {
	        controls.add(tempText);
	      }
	    }
	    
	    final ComboViewer operViewer = tempOperViewer;
	    final ComboViewer valueViewer = tempValueViewer;
	    final Text text = tempText;
	    // Apply follows the text's emptiness; with a value combo, this method leaves the enabled
	    // state of Apply unchanged.
	    if (text != null)
	    {
	      apply.setEnabled(!SwtUtils.isEmpty(text));
	      text.addModifyListener(new ModifyListener()
	      {
	        public void modifyText(ModifyEvent e)
	        {
	          apply.setEnabled(!SwtUtils.isEmpty(text));
	        }
	      });
	    }
	    // Selecting the value radio re-checks Apply: a combo always allows it, free text only when
	    // it is not empty.
	    if (radioButton != null)
	    {
	      radioButton.addSelectionListener(new SelectionAdapter()
	      {
	        public void widgetSelected(SelectionEvent e)
	        {
	          apply.setEnabled((text == null) || (!SwtUtils.isEmpty(text)));
	        }
	      });
	    }
	    
	    apply.addSelectionListener(new SelectionAdapter()
	    {
	      public void widgetSelected(SelectionEvent e)
	      {
	        // A null group, meaning a non-numeric annotation, always applies; in the numeric case
	        // the value filter is added only while value mode is enabled.
	        if ((controls == null) || (controls.isEnabled()))
	        {
	          ComparisonOperator oper = operViewer == null ?
	            ComparisonOperator.EXACTLY :
	            (ComparisonOperator)PeptideSummaryView.this.getSelection(operViewer);
	          IAnnotationFilter filter = null;
	          if (text != null)
	          {
	            try
	            {
	              // Text that does not match the annotation's type shows an error, adds no filter,
	              // and returns before the widgets are reset.
	              filter = factory.createFilter(oper, text.getText());
	            }
	            catch (FilterValueException ex)
	            {
	              Dialogs.error(PeptideSummaryView.this.getSite().getShell(),
	                "Invalid filter value",
	                "The filter value does not match the data type of the annotation: " + 
	                text.getText(),
	                ex, Activator.getDefault().getBundle());
	              return;
	            }
	          }
	          else
	          {
	            filter = factory.createFilter(oper, 
	              PeptideSummaryView.this.getSelection(valueViewer));
	          }
	          // The provider stores the filter under the annotation name, and refreshTable
	          // re-reads the rows and updates checks and counts.
	          PeptideSummaryView.this.peptideSummaryProvider.
	            addAnnotationFilter(annotationName, filter);
	          PeptideSummaryView.this.refreshTable();
	        }
	        // After each click the operator returns to the first entry, and the value widgets
	        // return to the factory default when one exists.
	        if (radioButton != null)
	        {
	          radioButton.setEnabled(true);
	        }
	        // no operator combo exists when EXACTLY is the only operator
	        if (operViewer != null)
	        {
	          operViewer.setSelection(new StructuredSelection(operators[0]));
	        }
	        if ((valueViewer != null) && (factory.getDefaultValue() != null))
	        {
	          valueViewer.setSelection(new StructuredSelection(factory.getDefaultValue()));
	        }
	        if ((text != null) && (factory.getDefaultValue() != null))
	        {
	          text.setText(factory.getDefaultValue().toString());
	        }
	      }
	    });
	  }
	  
	  /**
	   * getFirstElement gives null for an empty selection, so callers receive null when nothing is
	   * chosen.
	   */
	  private Object getSelection(ComboViewer viewer)
	  {
	    return ((IStructuredSelection)viewer.getSelection()).getFirstElement();
	  }
	  
	public void createFiltersPartControl(Composite aComposite, int swtBckgndClr) {
		// Disabled until an annotation import adds filter rows, and attached below the annotation
		// section.
		filterSection = toolkit.createSection(form.getBody(), 8450);
		FormData gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.right = new FormAttachment(95, 0);
		gd.top = new FormAttachment(annotationSection, mar);
		filterSection.setLayoutData(gd);
		filterSection.setText("Filter By Annotations");
		filterSection.setEnabled(false);

	    filterSectionClient = toolkit.createComposite(filterSection);
	    GridLayout gLayout = new GridLayout();
	    gLayout.marginWidth=letterSize;
	    gLayout.makeColumnsEqualWidth = false;
	    // Three columns match the label, widgets and Apply button that each annotation adds.
	    gLayout.numColumns = 3;
	    gLayout.marginRight = 40;
	    filterSectionClient.setLayout(gLayout);
	    filterSectionClient.setVisible(true);
	    filterSection.setClient(filterSectionClient);			
	}
	

	public void createMiscFiltersPartControl(Composite aComposite, int swtBckgndClr) {

		// Attached below the annotation filter section and holds the peptides-per-protein
		// threshold row.
		miscFilterSection = toolkit.createSection(form.getBody(), 8450);
		FormData gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.right = new FormAttachment(95, 0);
		gd.top = new FormAttachment(filterSection, mar);
		miscFilterSection.setLayoutData(gd);
		miscFilterSection.setText("Filter By Number");
		miscFilterSection.setVisible(true);
		Composite miscFilterSectionClient = toolkit.createComposite(miscFilterSection);

		GridLayout gLayout = new GridLayout();
		gLayout.marginWidth=letterSize;
		gLayout.makeColumnsEqualWidth = true;
		gLayout.numColumns = 3;
		gLayout.marginRight = 40;
		miscFilterSectionClient.setLayout(gLayout);
		
		Label numPeptidesPerProteinLabel = toolkit.createLabel(miscFilterSectionClient, "Peptides per protein:");
		numPeptidesPerProteinLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		numPeptidesPerProteinTextBox = toolkit.createText(miscFilterSectionClient, "4", SWT.BORDER | SWT.SINGLE  | SWT.LEFT );
		numPeptidesPerProteinTextBox.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		numPeptidesPerProteinButton= toolkit.createButton(miscFilterSectionClient, "Apply Filter", SWT.PUSH);
		// The button's clicks reach handleEvent through addListeners.
		numPeptidesPerProteinButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		miscFilterSection.setClient(miscFilterSectionClient);
	}
	
	
	/*
	 * A continue button used to proceed to a later view
	 */
	public void createButtonsPartControl(Composite aComposite, int swtBckgndClr) {
		// Attached below the misc filter section, which makes it the last section in the form.
		continueButtonSection = toolkit.createSection(form.getBody(), 8512);
		FormData gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.right = new FormAttachment(95, 0);
		gd.top = new FormAttachment(miscFilterSection, mar);
		continueButtonSection.setLayoutData(gd);
		continueButtonSection.setText("Continue ..." );

		Composite buttonsSectionClient = toolkit.createComposite(continueButtonSection);
		FormLayout formLayout1 = new FormLayout();
		formLayout1.marginWidth=letterSize;
		buttonsSectionClient.setLayout(formLayout1);

		makeTransitionsButton= toolkit.createButton(buttonsSectionClient, "Proceed to ''Make Transitions''", 
				SWT.PUSH );
		gd = new FormData();
        gd.left = new FormAttachment(0, 0);
        makeTransitionsButton.setLayoutData(gd);
		continueButtonSection.setClient(buttonsSectionClient);
	}	
	
	private Table createTableAndViewer(Composite sectionClient) {
		/*
		 * This is the table that gives the summary of peptides. It's data is provided through a TableViewer
		 */
		peptideSummaryTable = toolkit.createTable(sectionClient, SWT.CHECK | SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// The provider must exist before the column loop below, because it supplies the initial
		// columns.
		peptideSummaryProvider = new PeptideSummaryContentProvider();
		// The layout must be set before addTableColumn runs, because that method appends column
		// data to it.
		tableLayout = new AutoResizeTableLayout(peptideSummaryTable);
		peptideSummaryTable.setLayout(tableLayout);
		peptideSummaryTable.setHeaderVisible(true);
		peptideSummaryTable.setLinesVisible(false);

		peptideSummaryTableViewer = new CheckboxTableViewer(peptideSummaryTable);

		// Creates the provider's initial columns; annotation columns are appended later by
		// addPeptideAnnotation.
		for (TableWidgetColumn<PeptideRow> col : this.peptideSummaryProvider.getColumns())
		{
			addTableColumn(col);
		}
		// Hash lookup lets setChecked in refreshTable find a row's item from its element.
		peptideSummaryTableViewer.setUseHashlookup(true);
		peptideSummaryTableViewer.setContentProvider(peptideSummaryProvider);
		peptideSummaryTableViewer.setLabelProvider(peptideSummaryProvider);
		// The header-click handler in addTableColumn later casts this comparator back and replaces
		// its inner comparator.
		peptideSummaryTableViewer.setComparator(new ComparatorViewerComparator(this.peptideSummaryProvider.getDefaultComparator()));
		peptideSummaryTableViewer.setInput(peptideSummaryProvider);
		// Rows start checked; from then on a row's check state is kept in sync with the provider's
		// included flag.
		peptideSummaryTableViewer.setAllChecked(true);
		peptideSummaryTableViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				PeptideRow row = (PeptideRow) event.getElement();
				// Records inclusion by row key in the provider so that the counts and refreshTable
				// see the change.
				peptideSummaryProvider.setIncluded(row.getKey(), event.getChecked());
				populateTotNumProteinsTextBox();
				populateTotNumPeptidesTextBox();
			}
		});

		FormData gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.right = new FormAttachment(95, 0);
		// The table is three box heights tall.
		gd.height = 3*boxHeight;
		peptideSummaryTable.setLayoutData(gd);
		String[] colNames = this.peptideSummaryProvider.getColumnNames();
		// Column properties are set here and set again in redrawAfterAnnotationAdditions once
		// annotation columns exist.
		peptideSummaryTableViewer.setColumnProperties(colNames);
		return peptideSummaryTable;
	}
	

	/**
	 * Both buttons share handleEvent, which tells them apart by event.widget; removeListeners
	 * undoes this in dispose.
	 */
	private void addListeners() {
		 makeTransitionsButton.addListener(SWT.Selection, this);
		 numPeptidesPerProteinButton.addListener(SWT.Selection, this);
	}
	
	private void removeListeners() {
		 makeTransitionsButton.removeListener(SWT.Selection, this);
		 numPeptidesPerProteinButton.removeListener(SWT.Selection, this);
	}
	
    public void setFocus() {
        // TODO set focus for selection
    }
    
    /*
     * Generic action handler for the buttons of this view
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
    	
    	// activateOtherView returns null after showing an error dialog, in which case the checked
    	// rows are not handed over.
    	if(event.widget == makeTransitionsButton && (event.type == SWT.Selection) ){
    		
    		TransitionGeneratorView tgview = (TransitionGeneratorView) this.activateOtherView("proteinDigestor.viewTransitionGenerator");
    		if (tgview==null) return;
    		
			// Copies the viewer's checked rows, using the provider's size(true) as the initial
			// capacity.
			List<PeptideRow> included = new ArrayList<PeptideRow>(peptideSummaryProvider.size(true));
			for (Object elt : this.peptideSummaryTableViewer.getCheckedElements())
			{
				included.add((PeptideRow)elt);
			}
			tgview.setPeptideRows(included);
			
			/*
			 * Run the 'Make Transitions' action
			 */
		    OpenGenerateTransitionsAction makeTransAction = new OpenGenerateTransitionsAction("Make Transitions");
		    // Runs only after the transition view has received the rows.
		    makeTransAction.run();
		    return;
    	}

		/*
		 * Filter the number of peptides from each protein
		 */
		if(event.type == SWT.Selection && (event.widget == numPeptidesPerProteinButton) && checkVI(numPeptidesPerProteinTextBox)) {
			this.peptideSummaryProvider.setPeptidesPerProteinFilter( new Integer( numPeptidesPerProteinTextBox.getText() ) );
			this.refreshTable();
		}
    }

    
    private void populateTotNumPeptidesTextBox(){
		// Copies the provider's size(true) into the count box.
		Integer n = new Integer(peptideSummaryProvider.size(true));
		totalNumPeptidesTextBox.setText(n.toString());
		totalNumPeptidesTextBox.redraw();
    }
    
    private void populateTotNumProteinsTextBox(){
		// Copies the provider's countProteins(true) into the count box.
		Integer n = new Integer(peptideSummaryProvider.countProteins(true));
		totalNumProteinsTextBox.setText(n.toString());
		totalNumProteinsTextBox.redraw();
    }
    
    /**
     *  Show the view with the given id, then bring this view back to the front
     */
    public IViewPart activateOtherView(String viewId) {
    	try {
    		// showView with VIEW_ACTIVATE creates the view if it is not open; then this view is
    		// shown again so it stays in front.
    		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    		/*
    		 * Try to pull up the specified view, creating it if needed
    		 */
    		IViewPart view2 = page.showView(viewId, null,  IWorkbenchPage.VIEW_ACTIVATE);
    		
    		/*
    		 * Make sure the PeptideSummaryView is still visible
    		 */
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()   			
            .showView(PeptideSummaryView.ID, null,  IWorkbenchPage.VIEW_ACTIVATE);
    		return view2;
    	} catch (PartInitException e) {
			// The message always names the Transition view, whatever viewId was passed.
			Dialogs.error(this.getSite().getShell(), "UI Error",
				"Error opening Transition view",
			e, Activator.getDefault().getBundle());
			return null;
    	}
	}

	/*
	 * 1. Watches selections coming from PeptideGeneratorView and ProteinLoaderView
	 * 2. Receives selected elements in the view and updates this view's list of peptides accordingly
	 */
    @SuppressWarnings("unchecked")
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // if we're the source then ignore
        if ( (selection.isEmpty() == false) && (part != this) 
        		&& selection instanceof IStructuredSelection
        		&& ((IStructuredSelection) selection).getFirstElement() instanceof Peptide)
        {
            List<Peptide> selList =  ((IStructuredSelection)selection).toList();
            if (selList.size()>0) {
                // Replaces the provider's peptide list, then refreshes the rows, checks and
                // counts.
                peptideSummaryProvider.setPeptides(selList);
                this.refreshTable();
            }
            
        }


    }
    
	/**
	 * Collapsing and re-expanding an open filter section makes it lay out the filter rows just
	 * added; the section is then enabled for use.
	 */
	private void redrawAfterAnnotationAdditions()
	  {
	    this.tableLayout.autoSizeColumns();
	    String[] colNames = this.peptideSummaryProvider.getColumnNames();
	    this.peptideSummaryTableViewer.setColumnProperties(colNames);
	    refreshTable();
	    if (filterSection.isExpanded())
	    {
	      filterSection.setExpanded(false);
	      filterSection.setExpanded(true);
	    }
	    filterSection.setEnabled(true);	    
	  }
	  
	private void refreshTable()
	  {
	    // Refreshing the viewer re-reads the provider's rows; the loop below only ever sets a
	    // check to true and never clears one.
	    this.peptideSummaryTableViewer.refresh();
	    this.peptideSummaryTable.setRedraw(false);
	    // Walks the table items by index, uses the viewer element at each index, and checks every
	    // row the provider marks as included by its key.
	    for (int i = 0; i < this.peptideSummaryTable.getItemCount(); i++)
	    {
	      PeptideRow row = 
	        (PeptideRow)this.peptideSummaryTableViewer.getElementAt(i);
	      if (this.peptideSummaryProvider.isIncluded(row.getKey()))
	      {
	        this.peptideSummaryTableViewer.setChecked(row, true);
	      }
	    } 
	    this.peptideSummaryTable.setRedraw(true);
	    // The counts are updated last, after the checks are reapplied.
	    populateTotNumProteinsTextBox();
	    populateTotNumPeptidesTextBox();
	  }
	
    // Make sure that the user input string is a valid integer
	private boolean checkVI(Text t){
		boolean ret = false;
		if(t != null && ! t.getText().equals("")) {
			try {
				new Integer(t.getText());
			}catch(NumberFormatException ex) {
				MessageDialog.openError(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						 "Number Format Error ", t.getText() + " is not a valid integer" );
				return false;
			}
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Hide this view
	 */
	private void hideThisView() {
		// There may be no active window, for example while the workbench is closing, so hiding is
		// skipped then.
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null) return;
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().hideView( this );
	}
	
	public void dispose() {
		// Steps run in this order: release the color, remove the button listeners if the form is
		// not disposed, unregister both selection listeners, hide the view, then call
		// super.dispose.
		bckgndColor.dispose();
		if (!form.isDisposed()) this.removeListeners();
		getSite().getPage().removeSelectionListener(
				"proteinDigestor.viewPeptideGenerator",
				this);
		/*
		 * Unregister this object as a selectionlistener to that view
		 */
		getSite().getPage().removeSelectionListener(
				"proteinDigestor.viewProteinLoader",
				this);
		
		hideThisView();
		super.dispose();
	}


}
