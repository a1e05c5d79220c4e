/*
 * Builds a scrolled Eclipse form view whose body uses a FormLayout, and derives margins and box
 * sizes from the parent font height. createPartControl passes the stored background color to
 * createDefaultFormPartControl, which creates the FormToolkit and ScrolledForm that subclasses
 * fill in. The page-arrow helpers use that toolkit, so they work only after the form has been
 * built. dispose releases the toolkit before handing off to the superclass.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;

public class AbstractDefaultFormView extends ViewPart {
	/**
	 * SWT system color constant, later given to getSystemColor; subclasses can pass a different
	 * constant when they build the form.
	 */
	protected int bckgndClr = SWT.COLOR_WHITE;
	
	protected FormToolkit toolkit = null;
	protected ScrolledForm form = null;
	
	/**
	 * Minimum size unit in points; it is raised to the parent font height when that height is
	 * larger.
	 */
	protected int letterSize = 10;
	protected int mar;
	protected int boxWidth;
	protected int boxHeight;
	protected int boxWidth2;
	protected int boxHeight2;
	
	protected int sectionMar;
	
	protected Button nextPageButton;
	protected Button prevPageButton;
  
	
	public void createPartControl(Composite p) {
		createDefaultFormPartControl(p, bckgndClr);
	}
	
	
	public void createDefaultFormPartControl(Composite p, int swtBckgndClr) {
		this.bckgndClr = swtBckgndClr;

		int fontHeight = p.getFont().getFontData()[0].getHeight();
		// With a 12-point font, letterSize becomes 12, giving boxWidth 180, boxHeight 84,
		// boxWidth2 480, boxHeight2 120 and sectionMar 36; a 9-point font keeps letterSize at 10.
		letterSize = fontHeight >= letterSize ? fontHeight : letterSize;
		mar = letterSize;
		boxWidth  = 15 * letterSize;
		boxHeight =  7 * letterSize;
		boxWidth2 = 40 * mar;
		boxHeight2 =10 * mar;
		
		sectionMar = 3 * mar;
		
		FormLayout layout = new FormLayout ();
		layout.marginWidth = letterSize;
	    layout.marginHeight = letterSize;
		
		toolkit = new FormToolkit(p.getDisplay());
		form = toolkit.createScrolledForm(p);
		form.getBody().setLayout(layout);
		form.setBackground(form.getBody().getDisplay().getSystemColor(this.bckgndClr));
	}

	/**
	 * Right edge sits at 95% of the composite width and top edge at the top, and the previous-page
	 * arrow sits at 90%, so it lands left of this one; render sets its initial visibility.
	 */
	protected void createNextPageButton(Composite comp, boolean render) {
		this.nextPageButton = toolkit.createButton(comp, "", SWT.ARROW | SWT.RIGHT); //$NON-NLS-1$
		FormData gd = new FormData();
		gd.right = new FormAttachment(95,0);
		gd.top = new FormAttachment(0,0);
		this.nextPageButton.setLayoutData(gd);
		this.nextPageButton.setVisible(render);
	}
	protected void createPrevPageButton(Composite comp, boolean render) {
	    this.prevPageButton = toolkit.createButton(comp, "", SWT.ARROW | SWT.LEFT); //$NON-NLS-1$
	    FormData gd = new FormData();
	    gd.right = new FormAttachment(90,0);
	    gd.top = new FormAttachment(0,0);
	    this.prevPageButton.setLayoutData(gd);
	    this.prevPageButton.setVisible(render);
	}	
	
	public void setFocus() {
	}
	
	/**
	 * Frees the widgets and colors made through the toolkit before the part itself is disposed.
	 */
	public void dispose() {
		toolkit.dispose();

		super.dispose();
	}
	
}
