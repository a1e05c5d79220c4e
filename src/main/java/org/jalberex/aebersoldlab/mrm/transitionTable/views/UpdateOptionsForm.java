package org.jalberex.aebersoldlab.mrm.transitionTable.views;

import java.io.IOException;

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
import org.jalberex.aebersoldlab.mrm.transitionTable.views.util.OptionsHandler;

public class UpdateOptionsForm extends ViewPart implements Listener {

	public static final String ID="ralroRa.viewUpdateOptionsForm";

	Button getOptionsButton = null;
	
	private FormToolkit toolkit = null;
	private ScrolledForm form = null;

	private String wsid = null;
	
	/** everything is positioned on a form, and so accompanying 
	 * things to other object are stored locally
	 */
	Section section = null;

	/** font height, used as the base unit for laying out the form */
	int letterSize = 10;
	/** used for laying out objects, is the margin spacing, 
	 * set from the letterSize */	
	int mar =10;
		
	/** shows the result of the update */
	private Text messageText = null;

	public UpdateOptionsForm() {
		
	}
	
	/** everything is organized on a form with tables and sections, 
	 * so it can scroll in any direction
	 */
	public void createPartControl(Composite composite) {

		letterSize = composite.getFont().getFontData()[0].getHeight();;
		FormLayout layout = new FormLayout();
		layout.marginWidth = letterSize; 
		layout.marginHeight = letterSize;  
		
		toolkit = new FormToolkit(composite.getDisplay());				
		form = toolkit.createScrolledForm(composite);
		form.getBody().setLayout(layout);
		form.setBackground(form.getBody().getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// creates a new section within the form to contin all the text buttons
		
		int labelWidth = letterSize*22;
		int boxWidth = letterSize*40;
		
		mar = letterSize;
        section = toolkit.createSection(
         		form.getBody(),
         		8512);
		FormData gd = new FormData();		
		gd.left = new FormAttachment(0,0);
		gd.width = boxWidth;
		gd.top = new FormAttachment(0,0);		
		section.setLayoutData(gd);		
		section.setText("Update the local copy of Web Service Options File");
        Composite sectionClient = toolkit.createComposite(section);        
        FormLayout sectionLayout = new FormLayout();
        sectionLayout.marginWidth = letterSize;
        sectionClient.setLayout(sectionLayout);

        // button to get the web service options
        gd = new FormData();		
		gd.left = new FormAttachment(sectionClient,0);		
		gd.width = letterSize*14;							
		gd.top = new FormAttachment(sectionClient,mar*3);		
		getOptionsButton=toolkit.createButton(sectionClient, "update", SWT.PUSH|SWT.CENTER);											
		getOptionsButton.setLayoutData(gd);		
        		       
        StringBuffer sb = new StringBuffer("To see the new options in your query form, ");
        sb.append("please close it and use 'Construct a Query' to generate a new form. ");
        Label intro = toolkit.createLabel(sectionClient, sb.toString(), SWT.WRAP);
        gd = new FormData();
        gd.top = new FormAttachment(getOptionsButton,4*mar);
        gd.left = new FormAttachment(sectionClient,0);
        gd.width = 2*labelWidth;
        intro.setLayoutData(gd);
        intro.setBackground(form.getBody().getDisplay().getSystemColor(SWT.COLOR_WHITE));
	             
        // creates the read-only text box that will display the update result
 		gd = new FormData();   		
        gd.top = new FormAttachment(intro,mar*2);
		gd.left = new FormAttachment(sectionClient,0);		
		gd.width = 2*labelWidth;					
		messageText = toolkit.createText(sectionClient,"", SWT.MULTI | SWT.BORDER);			
		messageText.setLayoutData(gd);		
		messageText.setEditable(false);
		// make not visible until an update event
		messageText.setVisible(false);		
		messageText.setBackground(composite.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
		messageText.setForeground(composite.getDisplay().getSystemColor(SWT.COLOR_BLUE));
        section.setClient(sectionClient);                    

		addListeners ();
	}

	/** on the update button, updates the local options file
	 */
	private void getOptions (){
		
		boolean successful = false;
		try {
			successful = OptionsHandler.updateOptions();
		} catch (IOException e) {		
			messageText.setText("[error]: " + e.getMessage());		
			messageText.setForeground(section.getDisplay().getSystemColor(SWT.COLOR_RED));
		}		
		// message that it was updated
		if (successful) {
		   messageText.setForeground(section.getDisplay().getSystemColor(SWT.COLOR_BLUE));
		   messageText.setText("okay, updated"); 	
		}
		messageText.setVisible(true);
		messageText.redraw();
	}
 
	
	public void setFocus() {
		
	}
	private void addListeners () {
		getOptionsButton.addListener(SWT.Selection, this); 	
	}
	private void  removeListeners () {
		if (getOptionsButton.isListening(SWT.Selection)) {
			getOptionsButton.removeListener(SWT.Selection, this); 
		}
	}
	public void handleEvent(Event event) {
		if (event.widget == getOptionsButton) {
			getOptions();	
		} 	
	}	
	
	/**
	 * Dispose the toolkit
	 */
	public void dispose() {
	
        if (!getOptionsButton.isDisposed()) // the workbench may dispose the widgets first
            removeListeners ();
		toolkit.dispose();
		super.dispose();
	}
	
}
