/*
 * Builds a form with a Saved Queries section on the left, a vertical separator, and a New Query
 * section to its right. The new-query section has a top row and a bottom row. The top row holds
 * protein options (three radio choices and a name field) and peptide options (a sequence field),
 * split by a spacer. The bottom row holds Save, Submit and Save and Submit buttons. Widgets are
 * positioned with form attachments relative to earlier ones, so they must be created in the order
 * shown. The toolkit made in createPartControl is kept in a field for dispose.
 */
package org.jalberex.aebersoldlab.tiqam.query;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;

public class QueryView extends ViewPart implements ISelectionListener, Listener {
	
	public static final String ID = "mrm.queryView";
	
	private FormToolkit toolkit;
	
	public void setFocus() {
		
	}

	public void dispose()
	{
		// Clearing the field after disposing makes a repeated dispose skip the toolkit;
		// super.dispose is called last.
		if ( toolkit != null ) {
			toolkit.dispose();
			toolkit = null;
		}
		super.dispose();
	}

	public void selectionChanged( IWorkbenchPart part, ISelection selection )
	{
	}

	public void handleEvent( Event event )
	{
		
	}

	public void createPartControl( Composite parent )
	{
		toolkit = new FormToolkit( parent.getDisplay() );
		// Font height of the parent in points. The saved-query list is 14 font heights tall, for
		// example 126 with a 9-point font.
		int fontHeight = parent.getFont().getFontData()[ 0 ].getHeight();
		
		Form form = toolkit.createForm( parent );
		form.setBackground( Display.getCurrent().getSystemColor( SWT.COLOR_WHITE ) );
		
		Composite body = form.getBody();
		body.setLayout( SwtUtils.createFormLayout( 5, 20 ) );

		Section savedQueries = SwtUtils.createSection( body, toolkit, "Saved Queries", "Modify or submit a saved query" ); 
		{
			// The section's client is cast to Composite, so the section built by
			// SwtUtils.createSection must carry a Composite client or this throws
			// ClassCastException.
			Composite bodySaved = (Composite)savedQueries.getClient();
			
			Table list = toolkit.createTable( bodySaved, SWT.SINGLE | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER );
			list.setLayoutData( SwtUtils.createFormData( 150, fontHeight * 14 ) );
			
			Button edit = toolkit.createButton( bodySaved, "Edit", SWT.PUSH );
			// The buttons form a row: Edit under the list, Delete to its right, and Submit to the
			// right of Delete.
			edit.setLayoutData( SwtUtils.createFormDataBelow( list ) );			
			Button delete = toolkit.createButton( bodySaved, "Delete", SWT.PUSH );
			delete.setLayoutData( SwtUtils.createFormDataRight( edit ) );
			
			Button submit = toolkit.createButton( bodySaved, "Submit", SWT.PUSH );
			submit.setLayoutData( SwtUtils.createFormDataRight( delete ) );
		}
		
		Label separator = toolkit.createSeparator( body, SWT.VERTICAL );
		separator.setLayoutData( SwtUtils.createVerticalSeparatorFormData( savedQueries ) );
		
		// The new-query section starts at the separator's right edge and ends 600 pixels beyond
		// it, and its top lines up with the separator's top.
		FormData fd = new FormData();
		fd.left = new FormAttachment( separator, 0, SWT.RIGHT );		
		fd.right = new FormAttachment( separator, 600, SWT.RIGHT );
		fd.top = new FormAttachment( separator, 0, SWT.TOP );
		Section newQuery = SwtUtils.createSection( body, toolkit, fd, "New Query", "Create, save, and submit a new query" );
		{
			Composite bodyNew = (Composite)newQuery.getClient();
			Composite bodyNewTop = toolkit.createComposite( bodyNew );
			bodyNewTop.setLayout( SwtUtils.createFormLayout( 0, 5 ) );
			bodyNewTop.setLayoutData( SwtUtils.createFormData() );
			
			Composite bodyNewBottom = toolkit.createComposite( bodyNew );
			bodyNewBottom.setLayout( SwtUtils.createFormLayout( 0, 5 ) );
			// Only right and top are set, so the button row keeps its preferred width, sits under
			// the top row and is flush with its right edge.
			fd = new FormData();		
			fd.right = new FormAttachment( bodyNewTop, 0, SWT.RIGHT );		
			fd.top = new FormAttachment( bodyNewTop, 0, SWT.BOTTOM );
			bodyNewBottom.setLayoutData( fd );

			Section proteinQueryParameters = SwtUtils.createSection( bodyNewTop, toolkit, "Proteins", "Protein query information" ); 
			Composite proteinQueryParametersClient = (Composite) proteinQueryParameters.getClient();
			// The three radio buttons share one parent, so SWT lets only one be selected at a
			// time; All proteins starts selected.
			Button allProteins = toolkit.createButton( proteinQueryParametersClient, "All proteins", SWT.RADIO );
			allProteins.setLayoutData( SwtUtils.createFormData() );
			allProteins.setSelection( true );
			Button validatedTransitions = toolkit.createButton( proteinQueryParametersClient, "All validated transitions", SWT.RADIO );
			validatedTransitions.setLayoutData( SwtUtils.createFormDataBelow( allProteins ) );
			Button unvalidatedTransitions = toolkit.createButton( proteinQueryParametersClient, "All unvalidated transitions", SWT.RADIO );
			unvalidatedTransitions.setLayoutData( SwtUtils.createFormDataBelow( validatedTransitions ) );
			
			Label label = toolkit.createLabel( proteinQueryParametersClient, "Name" );
			label.setLayoutData( SwtUtils.createFormDataBelow( unvalidatedTransitions, 5 ) );
			Text name = toolkit.createText( proteinQueryParametersClient, "", SWT.SINGLE | SWT.BORDER | SWT.DROP_DOWN );
			name.setLayoutData( SwtUtils.createInlineFormData( label, 100 ) );
			
			Composite newQuerySeparator = toolkit.createComposite( bodyNewTop );
			// A 20-pixel empty composite next to the protein section spaces it from the peptide
			// section, which is placed to its right.
			fd = SwtUtils.createVerticalSeparatorFormData( proteinQueryParameters );
			fd.width = 20;
			newQuerySeparator.setLayoutData( fd );
			
			Section peptideQueryParameters = SwtUtils.createSectionRight( bodyNewTop, newQuerySeparator, toolkit, "Peptides", "Peptide query information" ); 
			Composite peptideQueryParametersClient = (Composite) peptideQueryParameters.getClient();
			// label and name are reused for the sequence field. The protein widgets stay in their
			// parent, but this method keeps no further reference to them.
			label = toolkit.createLabel( peptideQueryParametersClient, "Sequence" );
			label.setLayoutData( SwtUtils.createFormData( 5 ) );
			name = toolkit.createText( peptideQueryParametersClient, "", SWT.SINGLE | SWT.BORDER | SWT.DROP_DOWN );
			name.setLayoutData( SwtUtils.createInlineFormData( label, 100 ) );
			
			Button save = toolkit.createButton( bodyNewBottom, "Save", SWT.PUSH );
			save.setLayoutData( SwtUtils.createFormData() );
			Button submit = toolkit.createButton( bodyNewBottom, "Submit", SWT.PUSH );
			submit.setLayoutData( SwtUtils.createFormDataRight( save ) );
			Button saveAndSubmit = toolkit.createButton( bodyNewBottom, "Save and Submit", SWT.PUSH );
			saveAndSubmit.setLayoutData( SwtUtils.createFormDataRight( submit ) );
		}
		
	}

	
}
