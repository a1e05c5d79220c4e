/*
 * Builds a form of three areas placed left to right. The first is a protein list with a filter
 * box. The second is a peptide list with a filter box, beside a detail panel holding an ID, two
 * scores, a validation choice and an RT spinner. The third is a checkable transitions table. Each
 * area is a composite attached relative to the previous one, so creation order matters. List rows
 * and field values are literals, and the transitions table takes its columns from Column and its
 * rows and cell text from TransitionsTableContentProvider.
 */
package org.jalberex.aebersoldlab.tiqam.query;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;

public class QueryResultsView extends ViewPart implements
		Listener, SelectionListener
{

	public static final String ID = "mrm.peptidesView";

	/**
	 * Created in createPartControl and disposed and cleared in dispose; it is null before the part
	 * control exists.
	 */
	private FormToolkit toolkit;

	public void createPartControl( Composite parent )
	{
		toolkit = new FormToolkit( parent.getDisplay() );
		// Height of the parent's first font in points, used to scale table and filter heights.
		// With a 9-point font the protein table gets 90 and the transitions table gets 9 * 18 + 10
		// = 172.
		int fontHeight = parent.getFont().getFontData()[ 0 ].getHeight();

		Form form = toolkit.createForm( parent );
		form.setBackground( Display.getCurrent().getSystemColor( SWT.COLOR_WHITE ) );

		Composite body = form.getBody();
		body.setLayout( SwtUtils.createFormLayout( 5, 20 ) );

		Composite proteinsSection;
		Composite peptidesSection;
		{
			Composite section = toolkit.createComposite( body );
			section.setLayout( SwtUtils.createFormLayout( 0, 0 ) );
			section.setLayoutData( SwtUtils.createFormData() );

			Label header = toolkit.createLabel( section, "Proteins" );
			header.setLayoutData( SwtUtils.createFormData() );

			Table table = toolkit.createTable( section, SWT.SINGLE | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER );
			table.setLayoutData( SwtUtils.createFormDataBelow( header, 125, fontHeight * 10 ) );

			TableViewer tableViewer = new TableViewer( table );
			tableViewer.add( "<Y" );
			tableViewer.add( "<Y" );
			tableViewer.add( "<Y" );
			tableViewer.add( "<Y" );

			Text filter = toolkit.createText( section, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER );
			filter.setLayoutData( SwtUtils.createInlineFormDataBelow( table, 10, fontHeight * 8 ) );

			// Kept so the peptides area can be attached to the right of this whole composite.
			proteinsSection = section;
		}
		{
			Composite section = toolkit.createComposite( body );
			section.setLayout( SwtUtils.createFormLayout( 0, 0 ) );
			section.setLayoutData( SwtUtils.createFormDataRight( proteinsSection ) );

			Label header = toolkit.createLabel( section, "Peptides" );
			header.setLayoutData( SwtUtils.createFormData() );
			{
				// From here on, section is reassigned. parentSection keeps the outer peptides
				// composite, while section first becomes an inner composite for the table and
				// filter, and later the detail panel.
				Composite parentSection = section;
				section = toolkit.createComposite( section );
				section.setLayout( SwtUtils.createFormLayout( 0, 0 ) );
				section.setLayoutData( SwtUtils.createFormDataBelow( header ) );

				Table table = toolkit.createTable( section, SWT.SINGLE | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER );
				table.setLayoutData( SwtUtils.createFormDataBelow( header, 125, fontHeight * 10 ) );

				TableViewer tableViewer = new TableViewer( table );
				tableViewer.add( "AGASPV" );
				tableViewer.add( "AGASPV" );
				tableViewer.add( "AGASPV" );
				tableViewer.add( "AGASPV" );

				Text filter = toolkit.createText( section, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER );
				filter.setLayoutData( SwtUtils.createInlineFormDataBelow( table, 10, fontHeight * 8 ) );

				Composite sectionSeparator = toolkit.createComposite( section );
				// A 20-pixel-wide empty composite, derived from the table's layout, gives the gap
				// between the table and the detail fields; idLabel is attached to its right.
				FormData fd = SwtUtils.createVerticalSeparatorFormData( table );
				fd.width = 20;
				sectionSeparator.setLayoutData( fd );

				Composite tableSection = section;
				section = toolkit.createComposite( parentSection );
				section.setLayout( SwtUtils.createFormLayout( 0, 10 ) );
				// The detail panel is created in the outer peptides composite rather than the
				// inner one, so it sits beside the table composite.
				section.setLayoutData( SwtUtils.createFormDataRight( tableSection, true ) );

				Label idLabel = toolkit.createLabel( section, "ID:" );
				idLabel.setLayoutData( SwtUtils.createFormDataRight( sectionSeparator, 5 ) );
				Text id = toolkit.createText( section, "::::::Aqua_K:", SWT.SINGLE | SWT.READ_ONLY );
				id.setLayoutData( SwtUtils.createInlineFormData( idLabel, 100 ) );

				Label mrmScoreLabel = toolkit.createLabel( section, "MRM Score:" );
				mrmScoreLabel.setLayoutData( SwtUtils.createFormDataBelow( idLabel, 5 ) );
				Text mrmScore = toolkit.createText( section, "5", SWT.SINGLE | SWT.READ_ONLY );
				mrmScore.setLayoutData( SwtUtils.createInlineFormData( mrmScoreLabel, 100 ) );

				Label ms2ScoreLabel = toolkit.createLabel( section, "MS2 Score:" );
				ms2ScoreLabel.setLayoutData( SwtUtils.createFormDataBelow( mrmScoreLabel, 5 ) );
				Text ms2Score = toolkit.createText( section, "5", SWT.SINGLE | SWT.READ_ONLY );
				ms2Score.setLayoutData( SwtUtils.createInlineFormData( ms2ScoreLabel, 100 ) );

				Label validationLabel = toolkit.createLabel( section, "Validation" );
				validationLabel.setLayoutData( SwtUtils.createFormDataBelow( ms2ScoreLabel, 5 ) );
				Combo validation = new Combo( section, SWT.DROP_DOWN | SWT.BORDER );
				// Combo and Spinner are built directly with SWT rather than by the toolkit, so
				// adapt is needed to give them the form's look.
				toolkit.adapt( validation );
				validation.setLayoutData( SwtUtils.createInlineFormData( validationLabel, 100 ) );
				validation.add( "Strong" );
				validation.add( "Medium" );
				validation.add( "Weak" );
				
				Label rtLabel = toolkit.createLabel( section, "RT" );
				rtLabel.setLayoutData( SwtUtils.createFormDataBelow( validationLabel, 5 ) );
				Spinner rt = new Spinner( section, SWT.BORDER );
				toolkit.adapt( rt );
				rt.setLayoutData( SwtUtils.createInlineFormData( rtLabel, 100 ) );
				// With two digits the spinner shows its integer value divided by 100. So selection
				// 4901 displays 49.01, the range is 0.00 to 100.00, and each increment of 1 steps
				// by 0.01.
				rt.setDigits( 2 );
				rt.setIncrement( 1 );
				rt.setMinimum( 0 );
				rt.setMaximum( 10000 );
				rt.setSelection( 4901 );

				// The transitions area attaches to the outer composite, so it clears both the
				// peptide table and the detail panel.
				peptidesSection = parentSection;
			}
		}
		{
			Composite section = toolkit.createComposite( body );
			section.setLayout( SwtUtils.createFormLayout( 0, 0 ) );
			section.setLayoutData( SwtUtils.createFormDataRight( peptidesSection, true ) );

			Label header = toolkit.createLabel( section, "Transitions" );
			header.setLayoutData( SwtUtils.createFormData() );
			{
				// Unlike the two lists, this table is not read-only and shows a check box in each
				// row.
				Table table = toolkit.createTable( section, SWT.CHECK | SWT.V_SCROLL | SWT.BORDER );
				table.setHeaderVisible( true );
				table.setLinesVisible( true );
				table.setLayoutData( SwtUtils.createFormDataBelow( header, 325, fontHeight * 18 + 10 ) );
				// Creating TableColumns in Column.values() order is what lets getColumnText map a
				// column index straight back to a Column constant.
				for ( Column column : Column.values() )
				{
					TableColumn tableColumn = new TableColumn( table, column.getAlignment() );
					tableColumn.setWidth( column.getWidth() );
					tableColumn.setText( column.getDisplayName() );					
				}

				TableViewer tableViewer = new TableViewer( table );
				TransitionsTableContentProvider contentProvider = new TransitionsTableContentProvider();
				tableViewer.setContentProvider( contentProvider );
				tableViewer.setLabelProvider( contentProvider );
				// The provider is passed as its own input; getElements ignores its argument, so
				// the rows do not depend on the input.
				tableViewer.setInput( contentProvider );
			}
		}
	}

	public void dispose()
	{
		// The null check and reset make a second dispose call skip the toolkit, and super.dispose
		// runs last either way.
		if ( toolkit != null )
		{
			toolkit.dispose();
			toolkit = null;
		}
		super.dispose();
	}

	public void setFocus()
	{
	}

	public void handleEvent( Event event )
	{
	}

	public void widgetDefaultSelected( SelectionEvent event )
	{
	}

	public void widgetSelected( SelectionEvent event )
	{
	}
}
