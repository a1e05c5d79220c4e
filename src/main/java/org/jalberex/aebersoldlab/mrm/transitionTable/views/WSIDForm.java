/*
 * Eclipse view for showing and saving the web service ID. createPartControl builds a scrolled form
 * with one section. The section holds an explanatory label, an ID text box and a Save ID button.
 * It reads the current ID and the registration address through one WSCLientPropertiesIO instance.
 * The view is itself the button's listener, and handleEvent writes the text box contents back
 * through that same instance. Read and write failures appear in message dialogs on the section's
 * shell, and the rest of the form is still built.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;
import org.jalberex.aebersoldlab.mrm.webService.request.util.WSCLientPropertiesIO;

public class WSIDForm extends ViewPart implements Listener   {

	public static final String ID = "ralroRa.viewWSIDForm";

	Button saveButton = null;
	
	private FormToolkit toolkit = null;
	private ScrolledForm form = null;
	private String wsid = null;
	Section section = null;
	
	/**
	 * Height of the parent's first font; the default 10 is replaced in createPartControl, and
	 * every width and margin below is a multiple of it.
	 */
	int letterSize = 10;
	/**
	 * Spacing unit, set equal to letterSize when the form is built.
	 */
	int mar = 10;
	private Text textBox = null;
	
	WSCLientPropertiesIO propertiesIO = null;
	
	/**
	 * Builds the form for viewing and saving the web service ID.
	 */
	public void createPartControl(Composite composite) {
		
		// Created before any layout work because getWsidAppURL is called while the intro text is
		// assembled.
		propertiesIO = new WSCLientPropertiesIO();

		// Sizes scale with the font: a height of 9 gives a label width of 198, a box width of 360
		// and a gap of 36 between the intro and the ID row.
		letterSize 
		= composite.getFont().getFontData()[0].getHeight();
		FormLayout layout = new FormLayout();
		layout.marginWidth  = letterSize;
		layout.marginHeight = letterSize;
		toolkit = new FormToolkit(composite.getDisplay());
		form = toolkit.createScrolledForm(composite);		

		form.getBody().setLayout(layout);
		form.setBackground(form.getBody().getDisplay().getSystemColor(
				SWT.COLOR_WHITE));

		int labelWidth = 22 * letterSize;
		int boxWidth = 40 * letterSize;
		mar = letterSize; 

		// The section must exist before getWsidAppURL and getWSID run, since their error dialogs
		// use section.getShell() as parent.
		section = toolkit.createSection(form.getBody(), 8512);

		FormData gd = new FormData();
		gd.left = new FormAttachment(0, 0);
		gd.width = boxWidth;
		gd.top = new FormAttachment(0, 0);
		section.setLayoutData(gd);

		section.setText("Web Service ID");
		Composite sectionClient = toolkit.createComposite(section);
		FormLayout formLayout1 = new FormLayout();
		formLayout1.marginWidth = letterSize; 
		sectionClient.setLayout(formLayout1);
		
		// If the registration address cannot be read, getWsidAppURL shows a dialog and returns
		// null, and the intro text is still built with the remaining lines.
		StringBuffer sb = new StringBuffer("An ID is needed to access web services. ").
		append("If you see a 31 or 32 character ID in the text box below, ").
		append("you have a web service id already. ").
		append("\n\nIf you need to obtain an id: \n").
		append("    (1) Please visit \n    ").	
		append(getWsidAppURL()).append("\n").
		append("    (2) Register for an id \n").
		append("    (3) Copy the ID in the text box below \n").
		append("    (4) Press [Save ID]");

		Label intro = toolkit.createLabel(sectionClient,
				sb.toString(), 
				SWT.WRAP);
		
		gd = new FormData();
		gd.top = new FormAttachment(sectionClient, 0);
		gd.left = new FormAttachment(0,0);
		gd.width =  2 * labelWidth;
		intro.setLayoutData(gd);
		
		Label label = toolkit.createLabel(sectionClient,
				"ID:",
				16385);
		label.setBackground(form.getBody().getDisplay().getSystemColor(
				SWT.COLOR_WHITE));
		label.setToolTipText("Enter the Web Service ID from the web site");
		gd = new FormData();
		gd.top = new FormAttachment(intro, 4 * mar);
		gd.left = new FormAttachment(0,0);
		label.setLayoutData(gd);

		int style = SWT.BORDER | SWT.SINGLE | SWT.LEFT;
		textBox = toolkit.createText(sectionClient, "", style);
		gd = new FormData();
		// The text box sits right of the label with the same top attachment, so both line up four
		// spacing units below the intro.
		gd.left = new FormAttachment(label, mar);
		gd.top = new FormAttachment(intro, 4 * mar);
		gd.width = boxWidth;
		textBox.setLayoutData(gd);		

		textBox.setBackground(form.getBody().getDisplay().getSystemColor(
				SWT.COLOR_YELLOW));

		// After a failed read the box stays empty, and the dialog from getWSID explains why.
		wsid = getWSID();
		if(wsid != null) { 
			textBox.setText(wsid); 
			}
		
		gd = new FormData();
		gd.left = new FormAttachment(0,0);
		gd.width = 14 * letterSize;
		gd.top = new FormAttachment(textBox, 3 * mar);
		saveButton = toolkit.createButton(sectionClient, "Save ID",
				SWT.CENTER | SWT.PUSH);
		saveButton.setLayoutData(gd);
		
		section.setClient(sectionClient);

		// Attached last, once saveButton exists.
		addListeners();
	}

	/**
	 * Reads the stored ID; a missing properties file and other read errors get different
	 * informational dialogs, and both cases return null.
	 */
	private String getWSID() {
		String w = null;
		try {
			w = propertiesIO.getWsid();
		}catch(FileNotFoundException e) {
			MessageDialog.openInformation(section.getShell(),
					"Missing wsclient.properties file",e.getMessage());
		}catch(IOException e) {
			MessageDialog.openInformation(section.getShell(),
					"Missing ID: ",e.getMessage());
		}
		return w;
	}
	
	/**
	 * Same pattern as getWSID for the registration address, but a missing file is shown as an
	 * error dialog and other I/O failures as a warning.
	 */
	private String getWsidAppURL() {
		String w = null;
		try {
			w = propertiesIO.getWsidAppURL();
		}catch(FileNotFoundException e) {
			MessageDialog.openError(section.getShell(),
					"Error",e.getMessage());	
		}catch(IOException e) {
			MessageDialog.openInformation(section.getShell(),
					"Warning",e.getMessage());			
		}
		return w;
	}
	
	public void setFocus() {}

	private void addListeners() {
		saveButton.addListener(SWT.Selection, this);
	}

	/**
	 * Guarded by isListening, so it does nothing when no selection listener remains.
	 */
	private void removeListeners() {
		if (saveButton.isListening(SWT.Selection)) {
			saveButton.removeListener(SWT.Selection, this);
		}
	}

	/**
	 * Saves only for events from saveButton with non-empty text; empty text is ignored without any
	 * message, and the wsid field is not updated by a save.
	 */
	public void handleEvent(Event event) {
		if (event.widget == saveButton) {
				String val = textBox.getText();
			if((val != null) && (!val.equals(""))) {
				try{
					propertiesIO.writeWsid(val);
				}catch(FileNotFoundException e) {
					MessageDialog.openError(section.getShell(),
							"Error",e.getMessage());	
				}catch(IOException e) {
					MessageDialog.openInformation(section.getShell(),
							"Warning",e.getMessage());
				}
			}
		}
		
	}
	
	/**
	 * Removes the listener only while the button still exists, then disposes the toolkit before
	 * the superclass.
	 */
	public void dispose() {
		if (!saveButton.isDisposed()) // the workbench may dispose the widgets first
			removeListeners();
		toolkit.dispose();
		super.dispose();
	}

}
