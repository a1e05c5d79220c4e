package org.jalberex.aebersoldlab.mrm.transitionTable.views;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;
import org.jalberex.aebersoldlab.mrm.transitionTable.actions.OpenViewBrowserAction;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.FilePath;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.PALinkContentProvider;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.TransitionsTableContentProvider;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.util.ExportHandler;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.util.ResponseHandler;

/** main view to view display the transitions table
*
*/
public class TransitionTableView extends ViewPart implements ISelectionListener, Listener {
 	
	public static final String ID="ralroRa.viewTransitionTable";
	
	TableViewer transitionTableViewer = null; 
	Table table = null;
	
	/** using TableCursor enables links to be executed*/ 
	TableCursor cursor = null;
	Button deleteButton = null;
	Button exportButton = null;
	
	/** this string gets activated whenever a FilePath is 
	 * dropped into this view, and is used to populate the view, 
	 * and also used to be deleted with the view gets closes
	 */
	private String tmpFilePath = null; 
	
	/** the provider has the method to associate this table to an array of objects (in our case
	 *  TransitionTableRow objects). 
	 */
	private TransitionsTableContentProvider tProvider = null;
	
	private FormToolkit toolkit = null;
	private ScrolledForm form = null;
	
	/** font height, used as the base unit for laying out the form */
	int letterSize = 10;
	
	private Section section, exportSection;
	
	/** used for laying out the gui, is the margin spacing, is usually a 
	 * function of the letterSize
	 */
	int mar = 10;
	
	// has the column headers
	List <TableColumn> cols = new ArrayList<TableColumn>();
	List <Button> exportCheckBoxList = new ArrayList<Button>();
	
	/** this action opens up the spectrum browser view so it can 
	 *  list an html link for the selected spectrum 
	 */
	Action openViewBrowserAction = null;

	TableViewer urlTableViewer = null;;
	/** for getting the url link of the spectrum */
	PALinkContentProvider urlContentProvider = null;
	
	public TransitionTableView() {
		
	}

	public void createPartControl(Composite composite) {
		letterSize = composite.getFont().getFontData()[0].getHeight();
		FormLayout layout = new FormLayout();
		layout.marginWidth = letterSize; 
		layout.marginHeight = letterSize;  
		
		 
		toolkit = new FormToolkit(composite.getDisplay());				
		form = toolkit.createScrolledForm(composite);
		form.getBody().setLayout(layout);	
		
		form.setBackground(form.getBody().getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		int boxWidth = letterSize*10;
		int boxHeight = (int)((double)letterSize*2.5);
		
		mar = letterSize;
		
		// Build a section that lists the transitions
		section = toolkit.createSection(
         		form.getBody(),
         		8512);
		FormData gd = new FormData();		
		gd.left = new FormAttachment(0,0);
		gd.top = new FormAttachment(0,0);		
		section.setLayoutData(gd);		
		section.setText("Transitions Table");
		Composite sectionClient = toolkit.createComposite(section);        
        FormLayout sectionLayout = new FormLayout();
        sectionLayout.marginWidth = letterSize;
        sectionClient.setLayout(sectionLayout);
		
		// 1 [section] is a table of the observations
		table = toolkit.createTable(sectionClient, SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL|SWT.MULTI|SWT.READ_ONLY);													
		transitionTableViewer = new TableViewer(table);
		table.setLinesVisible(true);
		cursor = new TableCursor(table, SWT.NONE);
		
		gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.top = new FormAttachment(0,0);
		gd.right = new FormAttachment(95,0);
		gd.height = letterSize*40;
		table.setLayoutData(gd);		
		tProvider = new TransitionsTableContentProvider();	
		createTableColumns(table, boxWidth);
		
		// 2 [section] is the delete button for deleting the selected rows
		gd = new FormData();		
		gd.left = new FormAttachment(0,0);
		gd.top = new FormAttachment(table,mar);		     
		gd.height = boxHeight;	
		deleteButton=toolkit.createButton(sectionClient, "Delete Row", SWT.PUSH|SWT.CENTER);		
		deleteButton.setLayoutData(gd);
		
		// 3 [section] is a hidden table of the PA spectra links
		Table tempTable = toolkit.createTable(form.getBody(), SWT.SINGLE);													
        gd = new FormData();		
		gd.left = new FormAttachment(0,0);		
		gd.top = new FormAttachment(deleteButton,mar);		
		tempTable.setLayoutData(gd);
		
		// The PA spectra links is stored in a hidden table		
		urlTableViewer = new TableViewer(tempTable);
		tempTable.setVisible( false);	
		
		urlContentProvider = new PALinkContentProvider();
		urlTableViewer.setContentProvider(urlContentProvider);
		urlTableViewer.setLabelProvider(urlContentProvider);		
		urlTableViewer.setInput(urlContentProvider);
		
		section.setClient(sectionClient);
		
		// Build a a section for exposing export options 
		exportSection = toolkit.createSection(
         		form.getBody(),         		
         		8482);
		gd = new FormData();		
		gd.left = new FormAttachment(0,0);
		gd.top = new FormAttachment(section,mar);
		exportSection.setText("Save To File");
		exportSection.setLayoutData(gd);
		Composite exportSectionClient = toolkit.createComposite(exportSection);        
        FormLayout exportSectionLayout = new FormLayout();
        exportSectionLayout .marginWidth= letterSize;
        exportSectionClient.setLayout(exportSectionLayout);

		// 1 set of checkboxes that list the columns to export
		createExportCheckBoxes(exportSectionClient);
				
		
		// 1 button export the selected columns to a designated save to file		
		gd = new FormData();		
		gd.left = new FormAttachment(0,0);
		gd.top = new FormAttachment(exportCheckBoxList.get(exportCheckBoxList.size()-1),mar);		     
		gd.height = boxHeight;	
		exportButton=toolkit.createButton(exportSectionClient, "Export To File", SWT.PUSH|SWT.CENTER);		
		exportButton.setLayoutData(gd);
		
		exportSection.setClient(exportSectionClient);
		
		// creates an open browser action that can be called by 
		// clicking on the link at the form
		openViewBrowserAction = new OpenViewBrowserAction("PA/NIST Spectrum browser" );

		addListeners();
		
		//need to set selection on the page so html links can be
		//shown in spectrum browser
		getSite().setSelectionProvider(urlTableViewer);
		// listens to the query form view to pick up 
		// the selected FilePath
		getSite().getPage().addSelectionListener("ralroRa.viewQueryForm", this);
       
		
	}
	private void addListeners () {
		
		cursor.addListener(SWT.Selection, this); 	
		deleteButton.addListener(SWT.Selection, this); 
		table.addListener(SWT.Selection, this); 
		
		for (int i =0; i < cols.size(); i++){
			cols.get(i).addListener(SWT.Selection, this);
		}
		exportButton.addListener(SWT.Selection, this); 
	}
	private void  removeListeners () {
		
		if (cursor.isListening(SWT.Selection)) {
			cursor.removeListener(SWT.Selection, this); 
		}
		if (deleteButton.isListening(SWT.Selection)){
			deleteButton.removeListener(SWT.Selection, this); 
		}
		if (table.isListening(SWT.Selection)) {
			table.removeListener(SWT.Selection, this); 
		}
		for (int i =0; i < cols.size(); i++){
			if (cols.get(i).isListening(SWT.Selection)){
			    cols.get(i).removeListener(SWT.Selection, this);
			}
		}
		if(exportButton.isListening(SWT.Selection)){
			exportButton.removeListener(SWT.Selection, this); 
		}
	}
					
	/** this is called in createPartControl, and need to match 
	 * the column names of the view transitions table 
	 */
	 private void createTableColumns (Table t,  int width) {
		 
		 if (tProvider == null) {
		     tProvider = new TransitionsTableContentProvider();
		 }
		 List <String> colNames = tProvider.getColumnNames();
		 for (int i =0; i < colNames.size(); i++){
		     createTableColumn(table, colNames.get(i), width);	    
		 }
	 }	 	 
     private void createTableColumn (Table t, String text, int width) {
		 
		 TableColumn col = new TableColumn(t, SWT.LEFT);
	     col.setText(text); 
	     col.setWidth(width);  
	     t.setHeaderVisible(true); 	 
	     t.setLinesVisible(true);
	     cols.add(col);
     }	 
	/** if there are 7 columns, then it would do 4 on the 
	 * first of two rows of checkboxes
	 */
	private void createExportCheckBoxes (Composite exportSectionClient) {
		
		if (tProvider == null) {
		     tProvider = new TransitionsTableContentProvider();
	    }
		List <String> colNames = tProvider.getColumnNames();

		int width = 22;
		int numCols = 4;
		int buttonNum = 0;
		int colNum = 0;
		int rowNum = 0;
		
		
		for (int i =0; i < colNames.size(); i++){
			String colName = colNames.get(i);		
			if (colNum >= numCols) {
				colNum = 0;			
			}
			rowNum = (int)Math.ceil((float)(buttonNum+1)/(float)numCols)-1;
			createCheckBox(exportSectionClient, colName, width, colNum, rowNum, numCols );
			colNum++;
			buttonNum++;			
		}
	}
				
    private void createCheckBox(Composite exportSectionClient, 
    		                    String colName, int width,  
    		                    int colNum, int rowNum, int numCols ){

    	FormData gd = new FormData();
    	gd.left = new FormAttachment(colNum*(width+mar), 0);  	

		if (rowNum == 0){
			gd.top = new FormAttachment(exportSection,0);
		} else {			
			gd.top = new FormAttachment(exportCheckBoxList.get((rowNum-1)*numCols), mar);
		}		

		Button button = toolkit.createButton(exportSectionClient,  colName, SWT.CHECK);	
		
		button.setSelection(true); 
		
		button.setLayoutData(gd);			
		exportCheckBoxList.add(button);	
    }
    /** populates the table from a FilePath selected in the
     * query form view
     */    
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		
		if((part != this) && 
		    	(selection instanceof IStructuredSelection) && 
			    ((IStructuredSelection)selection).getFirstElement() instanceof FilePath) {
			
			FilePath fp = (FilePath)((IStructuredSelection)selection).getFirstElement();
			tmpFilePath = fp.getPath();
			List<TransitionTableRow> tTRList = null;
			
			try {
				tTRList = ResponseHandler.getTransitionTableRowList(tmpFilePath);
		        setProviders(tTRList);
				transitionTableViewer.refresh();
				// activate the current view
				getSite().getPage().activate(this);
			    // remove current page from selection listening now
				// that a file has been dropped to this view, once the
				// selection service has told every listening view
				PlatformUI.getWorkbench().getDisplay().asyncExec(() -> getSite().getPage().removeSelectionListener("ralroRa.viewQueryForm", this));
			} catch (Exception e) {
				MessageDialog.openError(part.getSite().getShell(), "Error", e.getMessage() );				
			}					
		}			
	}
	   
    private void setProviders (List <TransitionTableRow> tTRList) {
    	
  		transitionTableViewer.setContentProvider(tProvider);
		transitionTableViewer.setLabelProvider(tProvider);		
		transitionTableViewer.setInput(tProvider);
		tProvider.setObjList(tTRList);
	    
    }	
	public void setFocus() {
		
	}
	
	Map <String, String > lastSortWasForwardMap = new HashMap();
	public void handleEvent(Event event) {

		// user clicked on url in table
		// 
		if ((event.widget == cursor) && (cursor.getColumn() == 10)) {
			String text = cursor.getRow().getText(cursor.getColumn());						
			if ((text != null) && (!text.equals(""))){	
				// open up the spectrum browser
				openViewBrowserAction.run();				
				urlContentProvider.setPALink  (text);
				urlTableViewer.refresh();		
				urlTableViewer.setSelection(new StructuredSelection(urlContentProvider.getPALink()));					
			}
		}
		// user clicked on a column, this causes the table 
		// to be sorted
		else if ((event.type == SWT.Selection) && (event.widget instanceof TableColumn)) {
			
			// get name of column
			final String colName = ((TableColumn)event.widget).getText();
			Job job = new Job("sorting table") {
	                protected IStatus run(IProgressMonitor monitor) {
	                  synchronized (tProvider) {

	                	monitor.beginTask("Run in dialog",100);
	                	
	                	// forward or reverse direction
	                	String direction = "forward";
	                	if (lastSortWasForwardMap.containsKey(colName) &&
	                		lastSortWasForwardMap. get(colName).equals(direction)){
	                		direction = "reverse";
	                	}
	                	// sort the provider's rows by the column
			   	     	tProvider.sortByColumn(colName, direction );
			   	     	
			   	     	if (monitor.isCanceled()) {
			   	     		return Status.CANCEL_STATUS;
			   	     	}
			   	     	lastSortWasForwardMap.put(colName, direction);
	 		       
	                	// refresh the display with the sorted data
	                	event.display.asyncExec(() -> {
	                		synchronized (tProvider) {
	                			transitionTableViewer.refresh();
	                		}
	                	});
	                	return Status.OK_STATUS;
	                  }
	                }			
			};				
			job.schedule();
		    
      	    // show the spinning dialog
    	    PlatformUI.getWorkbench().getProgressService().showInDialog(getSite().getShell(), job);
		
		}
		
		// user clicked on delete selected row
		else if (event.widget == deleteButton) {
			int [] sel = table.getSelectionIndices();
			synchronized (tProvider) {
				tProvider.deleteSelectedObs(sel);	
				transitionTableViewer.refresh();
			}
		}
		// user clicks export button
		else if (event.widget == exportButton) {
			boolean successful = true;

			String fileName = getFileNameToSaveTo();
			if (fileName == null) {
				return;
			}
			List <String> selectedColumnNames= getSelectedExportColumnNames();
			try {
				synchronized (tProvider) {
					ExportHandler.writeToFile(tProvider, selectedColumnNames, fileName);
				}
			} catch (FileNotFoundException e) {
				successful = false;
			    MessageDialog.openError(form.getBody().getShell(), "Error", "save to file did not succeed");
			} catch (IOException e ) {
				 successful = false;
				 MessageDialog.openError(form.getBody().getShell(), "Error", "save to file did not succeed");

			}
			if (successful) {
			     MessageDialog.openInformation(form.getBody().getShell(), "Successful", "Saved to File");
			}
		}
	}
	
	public String getFileNameToSaveTo ()   {
	
		FileDialog dialog = new FileDialog(form.getBody().getShell(), SWT.SAVE);
 	    dialog.setText("Save To File:");

 	    if (dialog.open() == null) {
 	    	return null;
 	    }
 	    String dirPath =  dialog.getFilterPath(); 
 	      
 	    String fileName = dirPath + (System.getProperty("file.separator"))+ dialog.getFileName();
		return fileName;
	
	}
	
	/** gets the selected column names to export
	 */
	public List <String> getSelectedExportColumnNames () {
		
		List <String> sel = new ArrayList<String> ();		
		for (int i = 0; i < exportCheckBoxList.size(); i++){			
		    Button button = exportCheckBoxList.get(i);	
		    if (button.getSelection()){
			    sel.add(button.getText());
		    }
		}
		return sel;
	}

	/**
	 * Removes the listeners and deletes the temporary file
	 */
	public void dispose() {
	
		if (!deleteButton.isDisposed()) // the workbench may dispose the widgets first
			removeListeners ();
		getSite().getPage().removeSelectionListener("ralroRa.viewQueryForm", this);
		// have to delete the filePath before closing
		deleteTmpFile ();	
		if (toolkit != null) {
			toolkit.dispose();
		}
		super.dispose();		
	}
	
	/** delete the temporary file used to populate this view
	 *
	 */
	private void deleteTmpFile () {
		if (tmpFilePath != null) {						 
		     File f = new File(tmpFilePath); 
		     // deletes the file associated with this view
		     f.delete();												
		}
	}

}
