/*
 * Supplies both the rows and the cell text for the transitions table. getElements returns fixed
 * MockTransition rows, and getColumnText delegates each cell to the matching Column constant.
 */
package org.jalberex.aebersoldlab.tiqam.query;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

class TransitionsTableContentProvider implements IStructuredContentProvider, 
		ITableLabelProvider
{

	public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
	{
		
	}

	public void dispose()
	{
		
	}

	public Object[] getElements( Object inputElement )
	{
		// A new array of eight identical rows is built on each call, whatever the input.
		return new MockTransition[ ] {
			new MockTransition( "809.42 -> 1024.69", "2", "y8", "33.3333" ),
			new MockTransition( "809.42 -> 1024.69", "2", "y8", "33.3333" ),
			new MockTransition( "809.42 -> 1024.69", "2", "y8", "33.3333" ),
			new MockTransition( "809.42 -> 1024.69", "2", "y8", "33.3333" ),
			new MockTransition( "809.42 -> 1024.69", "2", "y8", "33.3333" ),
			new MockTransition( "809.42 -> 1024.69", "2", "y8", "33.3333" ),
			new MockTransition( "809.42 -> 1024.69", "2", "y8", "33.3333" ),
			new MockTransition( "809.42 -> 1024.69", "2", "y8", "33.3333" )
		};
	}

  public Image getColumnImage( Object element, int columnIndex )
  {
    // A null image leaves every column, GRAPH included, without an icon.
    return null;
  }

  public String getColumnText( Object element, int columnIndex )
  {
    MockTransition t = (MockTransition) element;
    // columnIndex must be within Column.values(), which holds because the view creates one column
    // per constant. An element that is not a MockTransition fails the cast.
    return Column.values()[ columnIndex ].getValue( t );
  }

  public void addListener( ILabelProviderListener listener )
  {
    
  }

  public boolean isLabelProperty( Object element, String property )
  {
    // Returning false tells the viewer that no property change needs a label refresh.
    return false;
  }

  public void removeListener( ILabelProviderListener listener )
  {
    
  }

}
