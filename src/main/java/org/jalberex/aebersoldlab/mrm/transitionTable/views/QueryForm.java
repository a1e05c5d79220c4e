/*
 * Builds an Eclipse view whose form lets the user assemble a web-service request from option
 * descriptors, send it, and hand the downloaded response to a transition-table view.
 * createPartControl lays out three stacked sections from the option list: editable parameters,
 * disabled unavailable parameters and query check boxes. It then adds the Send Query button and a
 * hidden table that serves as the view's selection provider. Clicking the button copies widget
 * values into a new WSRequest and streams the response from the request URL into a temporary file
 * on a worker thread. On success it runs the transition-table action and selects the file path.
 * Each widget list is filled in step with its name list, so index i in one matches index i in the
 * other.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IProgressService;
import org.jalberex.aebersoldlab.mrm.transitionTable.actions.OpenViewTransitionTableAction;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.FilePathContentProvider;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.util.OptionsHandler;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.util.ResponseHandler;
import org.jalberex.aebersoldlab.mrm.webService.request.WSRequest;
import org.jalberex.aebersoldlab.mrm.webService.request.util.TargetOption;
import org.jalberex.aebersoldlab.mrm.webService.request.util.WSCLientPropertiesIO;

/**
 * This Eclipse viewPart contains UI that allows
 * the user to create an instance of WSRequest through
 * a series of SWT widgets. The request is executed
 * when the user clicks the "Send Query" button.
 */
public class QueryForm extends ViewPart implements Listener {

	public static final String ID = "ralroRa.viewQueryForm";
	/**
	 * Created in createPartControl after createWidgets; handleEvent compares event.widget against
	 * it to recognise the query click.
	 */
	Button sendButton = null;

	private FormToolkit toolkit = null;
	private ScrolledForm form = null;
	/**
	 * Text boxes for parameters without possible values; paramTextBoxNameList holds the option
	 * name at the same index, which populateWSRequest uses as the parameter key.
	 */
	List<Text> paramTextBoxList = new ArrayList<Text>();
	List<String> paramTextBoxNameList = new ArrayList<String>();
	/**
	 * Combos for parameters with possible values, paired by index with paramComboNameList in the
	 * same way.
	 */
	List<Combo> paramComboList = new ArrayList<Combo>();
	List<String> paramComboNameList = new ArrayList<String>();
	/**
	 * Check boxes for query options, paired by index with queryButtonNameList.
	 */
	List<Button> queryButtonList = new ArrayList<Button>();
	List<String> queryButtonNameList = new ArrayList<String>();
	// text boxes for options which are not currently available
	List<Text> paramNAList = new ArrayList<Text>();
	Section paramSection = null;
	Composite paramSectionClient = null;
	Section paramNASection = null;
	Composite paramNASectionClient = null;
	Section querySection = null;
	Composite querySectionClient = null;
	TableViewer filePathTableViewer = null;
	FilePathContentProvider filePathContentProvider = null;
	
	/**
	 * Reset in createPartControl to the parent's font height and used as the unit for margins and
	 * widget widths.
	 */
	int letterSize = 10;
	/**
	 * Replaced by letterSize in createPartControl, so the gaps between rows scale with the font.
	 */
	int mar = 10; // margin

	/**
	 * Rebuilt from the widgets on every Send Query click; the worker runnable reads this field for
	 * the URL.
	 */
	WSRequest wsRequest = null;
	
	Action openTransitionTableAction = null;
	
	/**
	 * Call order matters: createWidgets creates querySectionClient, which must exist before the
	 * Send Query button is added to it. querySection.setClient runs only after that button is in
	 * place, and addListeners needs sendButton to exist.
	 */
	public void createPartControl(Composite parent) {
		
		letterSize = parent.getFont().getFontData()[0].getHeight();
		
		FormLayout layout = new FormLayout();
		layout.marginWidth=letterSize;
		layout.marginHeight=letterSize;
		toolkit = new FormToolkit(parent.getDisplay());
		form = toolkit.createScrolledForm(parent);
		form.getBody().setLayout(layout);
		form.setBackground(form.getBody().getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// With a font height of 10, labels are 220 and input boxes 370 pixels wide.
		int labelWidth = 22 * letterSize;
		int boxWidth = 37 * letterSize;
		mar = letterSize;
		
		// add parameters box
		paramSection = toolkit.createSection(
				form.getBody(),
				8512);
		FormData gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.top = new FormAttachment(0,0);
		paramSection.setLayoutData(gd);
		paramSection.setText("Parameters for Web Service");

		paramSectionClient = toolkit.createComposite(paramSection);
		
		// layout 
		FormLayout formLayout1 = new FormLayout();
		formLayout1.marginWidth = letterSize;
		paramSectionClient.setLayout(formLayout1);

		createWidgets(paramSectionClient, labelWidth, boxWidth);
		
		// Placed below the last query check box, or at the top of the query section when there are
		// none.
		sendButton = toolkit.createButton(
				querySectionClient, "Send Query", SWT.PUSH|SWT.CENTER);
		gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.width = 14*letterSize;
		if( queryButtonList.size()==0 )
			gd.top = new FormAttachment(0,0);
		else
			gd.top = new FormAttachment(queryButtonList.get(queryButtonList.size()-1),mar);
		sendButton.setLayoutData(gd);

		// add the table which displays the tmp file names
		// selecting opens these files in new a new view
		Table filePathTable = toolkit.createTable(
				form.getBody(),
				SWT.SINGLE);
		gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.top = new FormAttachment(sendButton,mar);
		filePathTable.setLayoutData(gd);
		filePathTableViewer = new TableViewer(filePathTable);
		
		// the file path table is kept hidden
		filePathTable.setVisible(false);
		
		// this provider is both the content provider and the labelProvider
		filePathContentProvider = new FilePathContentProvider();
		filePathTableViewer.setContentProvider(filePathContentProvider);
		filePathTableViewer.setLabelProvider(filePathContentProvider);
		
		// After setFilePath in the success path, refresh makes the viewer re-read its row from
		// this same provider.
		filePathTableViewer.setInput(filePathContentProvider);
		
		querySection.setClient(querySectionClient);
		
		addListeners();
		
		wsRequest = new WSRequest();
		
		// handleEvent runs this action before it sets and selects the new file path.
		openTransitionTableAction = new OpenViewTransitionTableAction("Transition Table");
		
		// publish the file path selection to the workbench
		getSite().setSelectionProvider(filePathTableViewer);
	}

	/**
	 * Sorts options into four groups in four passes. Parameters with possible values become combos
	 * and those without become text boxes. Parameters whose status is notAvailable become disabled
	 * boxes, and every query option becomes a check box. A parameter named id gets no widget.
	 * Combos are built first because createTextBox places its first row below the last combo.
	 */
	public void createWidgets(Composite parentCompositeIn, int labelWidth, int boxWidth) {
		
		// If loading fails, getOptions returns an empty list and every section stays empty.
		List<TargetOption> options = getOptions();

		// create the boxes and label for each option
		// do the ones with possible values (combos) first, then the others
		for(int i=0; i<options.size(); i++){
			TargetOption option = options.get(i);
			if( option.getType().equals("param") &&
					!option.getName().equals("id") &&
					option.getPossibleValues().size()>0 &&
					!option.getStatus().equals("notAvailable")){
				createCombo(parentCompositeIn,option,labelWidth,boxWidth);
			}
		}
		for(int i=0; i<options.size(); i++){
			TargetOption option = options.get(i);
			if( option.getType().equals("param") &&
					!option.getName().equals("id") &&
					option.getPossibleValues().size()==0 &&
					!option.getStatus().equals("notAvailable")){
				createTextBox(parentCompositeIn,option,labelWidth,boxWidth);
			}
		}
		paramSection.setClient(paramSectionClient);

		// add params that are not currently available from ws
		paramNASection = toolkit.createSection(
				form.getBody(),
				8226);
		FormData gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.top = new FormAttachment(paramSection,mar);
		paramNASection.setLayoutData(gd);
		paramNASection.setText("Parameters not available");
		paramNASectionClient = toolkit.createComposite(paramNASection);

		// layout 
		FormLayout formLayout1 = new FormLayout();
		formLayout1.marginWidth = letterSize;
		paramNASectionClient.setLayout(formLayout1);
		
		for(int i=0; i<options.size(); i++){
			TargetOption option = options.get(i);
			if( option.getType().equals("param") &&
					!option.getName().equals("id") &&
					option.getStatus().equals("notAvailable")){
				createNATextBox(paramNASectionClient,option,labelWidth,boxWidth);
			}
		}

		paramNASection.setClient(paramNASectionClient);

		// add query option buttons
		querySection = toolkit.createSection(
				form.getBody(),
				8256);
		gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.top = new FormAttachment(paramNASection,mar);
		querySection.setLayoutData(gd);
		querySection.setText("Query Type Options");
		querySectionClient = toolkit.createComposite(querySection);
		
		// layout 
		FormLayout formLayout2 = new FormLayout();
		formLayout2.marginWidth = letterSize;
		querySectionClient.setLayout(formLayout2);

		// FormAttachment(n, 0) in createButton treats n as a percentage of the section width, so
		// width is a percentage step, not pixels.
		int width = 19;
		int numCols = 4;
		int buttonNum = 0;
		int colNum = 0;
		int rowNum = 0;

		for(int i=0; i<options.size(); i++){
			TargetOption option = options.get(i);
			if( option.getType().equals("query")){
				// query option
				if( colNum >= numCols )
					colNum=0;
				// Row from the running button count. With four columns, buttons 0 to 3 give
				// ceil(1/4) to ceil(4/4) minus one, which is row 0. Button 4 gives ceil(5/4) minus
				// one, which is row 1.
				rowNum = (int)Math.ceil(((float)(buttonNum+1))/((float)numCols))-1;
				createButton(querySectionClient, option, width, colNum, rowNum, numCols);
				colNum++;
				buttonNum++;
			}
		}
	}
	
	/**
	 * The label and combo share one top attachment, so they sit side by side. Each later pair
	 * attaches mar pixels below the previous combo. Required or mandatory options are tinted
	 * yellow. Items keep the order of getPossibleValues, and the read-only style limits choices to
	 * them.
	 */
	private void createCombo(
			Composite parent, 
			TargetOption option, 
			int labelWidth, 
			int boxWidth){
		// create the label
		Label label = toolkit.createLabel(parent,option.getName(),16385);
		label.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		label.setToolTipText(option.getDescription());
		FormData gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.width = labelWidth;
		if( paramComboList.size()==0)
			gd.top = new FormAttachment(parent,0);
		else
			gd.top = new FormAttachment(paramComboList.get(paramComboList.size()-1),mar);
		label.setLayoutData(gd);
		Combo combo = new Combo(parent, SWT.DROP_DOWN|SWT.READ_ONLY|SWT.FLAT);
		gd = new FormData();
		gd.left = new FormAttachment(label,mar);
		gd.width = boxWidth;
		if( paramComboList.size()==0)
			gd.top = new FormAttachment(parent,0);
		else
			gd.top = new FormAttachment(paramComboList.get(paramComboList.size()-1),mar);
		combo.setLayoutData(gd);
		combo.setSize(boxWidth, mar);
		if(option.getRequired()||option.getMandatory()){
			combo.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
		}
		for(int i=0; i<option.getPossibleValues().size(); i++){
			combo.add(option.getPossibleValues().get(i));
		}
		paramComboList.add(combo);
		paramComboNameList.add(option.getName());	
	}

	/**
	 * The first text-box row goes below the last combo, or at the section top when there are no
	 * combos. Later rows go below the previous text box. Must run after every createCombo call,
	 * because it reads paramComboList to place itself.
	 */
	private void createTextBox(
			Composite parent, 
			TargetOption option, 
			int labelWidth, 
			int boxWidth){
		// create the label
		Label label = toolkit.createLabel(parent,option.getName(),16385);
		label.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		label.setToolTipText(option.getDescription());
		FormData gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.width = labelWidth;
		if( paramTextBoxList.size()==0 && paramComboList.size()==0)
			gd.top = new FormAttachment(0,0);
		else if( paramTextBoxList.size()==0)
			gd.top = new FormAttachment(paramComboList.get(paramComboList.size()-1),mar);
		else
			gd.top = new FormAttachment(paramTextBoxList.get(paramTextBoxList.size()-1),mar);
		label.setLayoutData(gd);
		// now create the text field
		gd = new FormData();
		gd.left = new FormAttachment(label,mar);
		gd.width = boxWidth;
		if( paramTextBoxList.size()==0 && paramComboList.size()==0)
			gd.top = new FormAttachment(0,0);
		else if( paramTextBoxList.size()==0)
			gd.top = new FormAttachment(paramComboList.get(paramComboList.size()-1),mar);
		else
			gd.top = new FormAttachment(paramTextBoxList.get(paramTextBoxList.size()-1),mar);
		Text textBox = toolkit.createText(
				parent, 
				"", 
				SWT.LEFT|SWT.BORDER|SWT.SINGLE);
		textBox.setLayoutData(gd);
		textBox.setSize(boxWidth, mar);
		if(option.getRequired()||option.getMandatory())
			textBox.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
		paramTextBoxList.add(textBox);
		paramTextBoxNameList.add(option.getName());
	}
	
	/**
	 * These boxes are disabled and show a fixed placeholder. They are kept only in paramNAList,
	 * which populateWSRequest never reads, so they add nothing to the request.
	 */
	private void createNATextBox(
			Composite parent, 
			TargetOption option, 
			int labelWidth, 
			int boxWidth){
		// create the label
		Label label = toolkit.createLabel(parent,option.getName(),16385);
		label.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		label.setToolTipText(option.getDescription());
		FormData gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.width = labelWidth;
		if( paramNAList.size()==0 && paramTextBoxList.size()==0)
			gd.top = new FormAttachment(0,0);
		else if( paramNAList.size()==0)
			gd.top = new FormAttachment(paramTextBoxList.get(paramTextBoxList.size()-1),mar);
		else
			gd.top = new FormAttachment(paramNAList.get(paramNAList.size()-1),mar);
		label.setLayoutData(gd);
		gd = new FormData();
		gd.left = new FormAttachment(label,mar);
		gd.width = boxWidth;
		if( paramNAList.size()==0 && paramTextBoxList.size()==0)
			gd.top = new FormAttachment(0,0);
		else if( paramNAList.size()==0)
			gd.top = new FormAttachment(paramTextBoxList.get(paramTextBoxList.size()-1),mar);
		else
			gd.top = new FormAttachment(paramNAList.get(paramNAList.size()-1),mar);
		Text textBox = toolkit.createText(parent, 
				"", 
				SWT.LEFT|SWT.BORDER|SWT.SINGLE);
		textBox.setLayoutData(gd);
		textBox.setSize(boxWidth, mar);
		textBox.setText("not currently available");
		textBox.setEnabled(false);
		paramNAList.add(textBox);
	}
	
	/**
	 * The column sets the left edge as a percentage: with width 19 and mar 10, column 1 starts at
	 * 29 percent and column 3 at 87 percent. Later rows attach below the first button of the row
	 * above, at index (rowNum-1)*numCols. A default-selected notAvailable option stays checked
	 * though disabled, and populateWSRequest still includes it because it reads only getSelection.
	 */
	private void createButton(Composite parent, TargetOption option, int width, int colNum, int rowNum, int numCols){
		FormData gd = new FormData();
		gd.left = new FormAttachment(colNum*(width+mar),0);
		if( rowNum == 0 && paramNAList.size() == 0 )
			gd.top = new FormAttachment(0,0);
		else if( rowNum == 0 )
			gd.top = new FormAttachment(paramNAList.get(paramNAList.size()-1),0);
		else
			gd.top = new FormAttachment(queryButtonList.get((rowNum-1)*numCols),mar);
		Button button = toolkit.createButton(
				parent, option.getName(),SWT.CHECK);
		button.setToolTipText(option.getDescription());
		button.setLayoutData(gd);
		if( option.getDefaultSelection())
			button.setSelection(true);
		if( option.getStatus().equals("notAvailable"))
			button.setEnabled(false);
		queryButtonList.add(button);
		queryButtonNameList.add(option.getName());
	}
	
	@SuppressWarnings("unused")
	private String getWSID() throws FileNotFoundException, IOException{
		WSCLientPropertiesIO propReader = new WSCLientPropertiesIO();
		return propReader.getWsid();
	}

	/**
	 * Posts the dialog to the UI thread with asyncExec, so the background runnable in handleEvent
	 * can call it.
	 */
	private void showError(final String message){
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(form.getShell(), "Error", message);
			}
		});
	}

	public void setFocus() {

	}
	
	private void addListeners(){
		sendButton.addListener(SWT.Selection, this);
	}
	
	private void removeListeners(){
		if( sendButton.isListening(SWT.Selection) )
			sendButton.removeListener(SWT.Selection, this);
	}


	/**
	 * Runs on the UI thread. The request is built from the widgets here because SWT widgets may
	 * only be read on that thread. busyCursorWhile then moves the download to a worker thread.
	 */
	public void handleEvent(Event event) {
		if( event.widget == sendButton ){
			// create and populate the request object from widgets
			wsRequest = populateWSRequest();
			// send WS message with progress cursor
			try {
				
				IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
				progressService.busyCursorWhile( new IRunnableWithProgress(){

					// Set by the worker thread in run and read later by the runnable posted with
					// asyncExec, which is queued only after both values are assigned.
					boolean successful = false;
					File tmpFilePath = null;
					
					public void run(IProgressMonitor monitor) {
						
						FileOutputStream fOut = null;
						PrintWriter out = null;
						BufferedReader in = null;
						
						// The worked calls add up to 85 of the declared 100 (10, 10, 50, 15); done
						// closes the task either way.
						monitor.beginTask("Sending query", 100);

				        try{
				        	// temporary file that receives the response
				        	tmpFilePath = ResponseHandler.getTmpPathFileName();
				        	monitor.worked(10);
				            String urlString = wsRequest.getURLString();
				            URL url = new URL(urlString);
				            fOut = new FileOutputStream(tmpFilePath);
				            // PrintWriter does not throw IOException, so write failures show up
				            // only through checkError after the loop.
				            out = new PrintWriter(fOut);
				            int bufferSize = 1024;
				            in = new BufferedReader(
						    		new InputStreamReader(url.openStream()), 
						    		bufferSize);
						    int numRead = 0;
						    char cbuf[] = new char[bufferSize];
				            monitor.worked(10);
							// Copies chunks of up to 1024 chars until read returns -1. Flushing
							// each chunk and checking for cancellation after it lets the user stop
							// a long response partway through.
							while ((numRead = in.read(cbuf)) > -1){
								out.write(cbuf, 0, numRead);
								out.flush();
								if( monitor.isCanceled() ) {
									// job was cancelled by user
									break;
								}
							}
				        	// Cancellation or a writer error leaves successful false, so no view
				        	// is opened.
				        	successful = !monitor.isCanceled();
							if(out.checkError())
								successful = false;
							monitor.worked(50);
				    	    
				        }
				        catch(FileNotFoundException e){
				        	// A file that cannot be opened for writing or an unreachable URL
				        	// resource ends here, and successful stays false.
				        	showError(e.getMessage());
						}
				        catch(IOException e){
				        	showError(e.getMessage());
				        }
				        finally{
							try {
								if(in!=null)
									in.close();
								if(fOut!=null)
									fOut.close();
								if(out!=null)
									out.close();
							} catch (IOException e) {
					        	showError(e.getMessage());
							}				        	
				        }

				        monitor.worked(15);

						// Widget and view updates must run on the UI thread, so the result is
						// posted there. On failure nothing changes and the previously selected
						// path stays selected.
						PlatformUI.getWorkbench().getDisplay().asyncExec(
								new Runnable() {
									public void run() {
										if( successful ){
											// opens a view that displays the transition file
											// and populates and refreshes the viewer in it	
											openTransitionTableAction.run();
											// The action has already run by this point, so the new
											// path is selected only after the view has been
											// requested.
											filePathContentProvider.setFilePath(tmpFilePath.getAbsolutePath());
											filePathTableViewer.refresh();
											filePathTableViewer.setSelection(new StructuredSelection(filePathContentProvider.getFilePath()));
										}
									}
								});

				        monitor.done();
					}
						
				});
				
			} catch (InvocationTargetException e) {
	        	// Reached when run throws an unchecked exception; the dialog opens directly
	        	// because handleEvent already runs on the UI thread.
	        	MessageDialog.openError(form.getShell(), "Error",e.getMessage());
			} catch (InterruptedException e) {
				// Shown as information rather than an error, and nothing from the response is
				// used.
				MessageDialog.openInformation(form.getShell(), "Discarding response", e.getMessage());
				return;
			}

		}
	}
	
	/*
	 * Creates and populates an instance of WSRequest.
	 */
	private WSRequest populateWSRequest(){
		// Combos with no selection (index -1) and empty text boxes are skipped, so only filled-in
		// parameters reach the request. Checked boxes are passed by name alone through the
		// one-argument setParam.
		WSRequest w = new WSRequest();
		for(int i=0; i<paramComboList.size(); i++){
			Combo combo = paramComboList.get(i);
			int sel = combo.getSelectionIndex();
			if( sel > -1 ){
				String val = combo.getItem(sel);
				if( val != null && !val.equals(""))
					w.setParam(paramComboNameList.get(i),val);
			}
		}
		for(int i=0; i<paramTextBoxList.size(); i++){
			Text textBox = paramTextBoxList.get(i);
			String val = textBox.getText();
			if( val != null && !val.equals(""))
				w.setParam(paramTextBoxNameList.get(i), val);
		}
		for(int i=0; i<queryButtonList.size(); i++){
			Button button = queryButtonList.get(i);
			if( button.getSelection())
				w.setParam(queryButtonNameList.get(i));
		}
		return w;
	}
	
	/**
	 * Errors from OptionsHandler are shown in a dialog, and an empty list is returned, so
	 * createWidgets still builds the three sections with no fields.
	 */
	private List<TargetOption> getOptions(){
		List<TargetOption> options=new ArrayList<TargetOption>();
		try {
			options = OptionsHandler.getTargetOptions();
		} catch (IOException | IllegalStateException e) {
        	MessageDialog.openError(form.getShell(), "Error", e.getMessage());
		}
		return options;
	}

	
	/**
	 * Listener removal is skipped if the button is already disposed. Disposing the toolkit frees
	 * what it created for the form before the superclass disposes the part.
	 */
	public void dispose(){
		if (!sendButton.isDisposed()) // the workbench may dispose the widgets first
			removeListeners();
		toolkit.dispose();
		super.dispose();
	}
}
