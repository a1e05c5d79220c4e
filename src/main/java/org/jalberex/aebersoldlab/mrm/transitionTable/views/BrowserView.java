/*
 * Shows an embedded SWT browser inside a white scrolled form, with Back and Forward buttons above
 * it. When another part of the page selects a PALink, its trimmed URL is appended to a history
 * list and loaded. The buttons move a cursor through that history and reload the entry it lands
 * on. createPartControl creates the widgets and registers both the button listener and the page
 * selection listener, and dispose removes them again.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.PALink;

/**
 * Implements browser in Eclipse
 *
 */
public class BrowserView extends ViewPart implements ISelectionListener, Listener{
	public static final String ID = "ralroRa.viewBrowser";

	private FormToolkit toolkit = null;
	private ScrolledForm form = null;
	Browser browser = null;
	Button backButton = null;
	Button forwardButton = null;
	/**
	 * Navigation history. Links are always appended at the end, and the list starts with one entry
	 * that is not loaded until a button lands on it.
	 */
	List<String> urlList = new LinkedList<String>();
	/**
	 * Index into urlList. Every path keeps it between 0 and urlList.size() - 1.
	 */
	int currentIndex = 0;
	
	int letterSize = 10;
	int mar = 10;
	
	
	public void createPartControl(Composite composite)
	{
		
		// Compute font size to make adjustments when necessary
		FontData fontData = composite.getFont().getFontData()[0];
		// The font height in points drives the form margins and button spacing, so the layout
		// scales with the system font.
		letterSize = fontData.getHeight();
		
		// create form composite to put things on
		toolkit = new FormToolkit(composite.getDisplay());
		form = toolkit.createScrolledForm(composite);
		FormLayout layout = new FormLayout();
		layout.marginWidth = letterSize;
		layout.marginHeight = letterSize;
		form.getBody().setLayout(layout);
		
		// set background to white
		form.setBackground(form.getBody().getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		// establish left/right margins
		mar = letterSize;
		
	    // Fixed nominal width for the buttons. With mar = 10, each button is 750/3 - 30 = 220
	    // pixels wide.
	    int width = 750;
		
		FormData formdata = new FormData();
		
		backButton = toolkit.createButton(form.getBody(), "Back", SWT.PUSH | SWT.CENTER);
		formdata.left = new FormAttachment(0,0);
		formdata.top = new FormAttachment(0, 0);
		formdata.width = width/3-(3*mar);
		backButton.setLayoutData(formdata);
		
		forwardButton = toolkit.createButton(form.getBody(), "Forward", SWT.PUSH | SWT.CENTER);
		formdata = new FormData();
		formdata.left = new FormAttachment(backButton,mar);
		formdata.top = new FormAttachment(0, 0);
		formdata.width = width/3-3*mar;
		forwardButton.setLayoutData(formdata);
		
		browser = new Browser(form.getBody(), SWT.NONE);
		formdata = new FormData();
		formdata.left = new FormAttachment(0,0);
		// The browser sits 2*mar below the buttons. It stretches to 95% of the body's width and
		// height, which leaves a margin on the right and bottom.
		formdata.top = new FormAttachment(backButton,2*mar);
		formdata.right = new FormAttachment(95,0);
		formdata.bottom = new FormAttachment(95,0);
		browser.setLayoutData(formdata);
					
		urlList.add("http://www.lanvitro.org");
		
		addListeners();
			
		
	
		// Listen to selections made in other views of the page
		this.getSite().getPage().addSelectionListener(this);
	}

	
	/**
	 * Setup to handle form buttons
	 */
	private void addListeners()
	{
		backButton.addListener(SWT.Selection, this);
		forwardButton.addListener(SWT.Selection, this);
		
	}
	
	/**
	 * Unsetup to handle form buttons
	 */
	private void removeListeners() 
	{
		if (backButton.isListening(SWT.Selection))
			backButton.removeListener(SWT.Selection, this);
		
		if (forwardButton.isListening(SWT.Selection))
			forwardButton.removeListener(SWT.Selection, this);
	}
	
	
	/**
	 * Event handler
	 * Bypasses separate listener class to put everything in one file
	 */
		
	@Override
	public void handleEvent(Event event) {
		// button pressed
		if (event.type == SWT.Selection)
		{
			if (event.widget == backButton)
			{
				int newIndex;
				// Back stops at the first entry. From index 2 it moves to 1; at index 0 it reloads
				// entry 0.
				if (currentIndex > 0)
					newIndex = --currentIndex;
				else newIndex = currentIndex;
				
				
			    currentIndex = newIndex; 
				browser.setUrl(urlList.get(currentIndex));
			}
			
			else if (event.widget == forwardButton)
			{
				int newIndex;
				// Forward stops at the last entry. With 3 entries at index 2, it reloads entry 2
				// instead of going past the end.
				if (currentIndex < urlList.size() - 1)
					newIndex = ++currentIndex;
				else newIndex = currentIndex;
				
				
			    currentIndex = newIndex; 
				browser.setUrl(urlList.get(currentIndex));
			    	
			}
		}
	}
	
	@Override
	public void dispose() {
		
		this.getSite().getPage().removeSelectionListener(this);
		if (!backButton.isDisposed()) // the workbench may dispose the widgets first
			removeListeners();

		// Releases the colors and other resources that the toolkit allocated for the form and
		// buttons.
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public void setFocus() {

	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		// Selections coming from this view itself are ignored.
		if (part != this)
		{
			// we're looking for a PALink selection
			if (selection instanceof IStructuredSelection)
			if (((IStructuredSelection)selection).getFirstElement() instanceof PALink)
			{
				PALink paLink = (PALink)((IStructuredSelection)selection).getFirstElement();
				   
			    String url = paLink.getUrl().trim();
			    // A new link goes to the end of the list even when the cursor is further back, so
			    // later entries are kept. With [a,b,c] at index 0, selecting d gives [a,b,c,d] at
			    // index 3.
			    urlList.add(url);
			    currentIndex = urlList.size() - 1;
			    browser.setUrl(urlList.get(currentIndex));
				
			}
		}
		
		

	}
	
	

}
