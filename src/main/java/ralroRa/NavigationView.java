package ralroRa;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * Lists the views of the program; a double-click opens one.
 */
public class NavigationView extends ViewPart {

	public static final String ID = "ralroRa.navigationView";

	private static final String[][] VIEWS = {
		{ "Construct a Query", "ralroRa.viewQueryForm" },
		{ "Update options", "ralroRa.viewUpdateOptionsForm" },
		{ "Web Service ID", "ralroRa.viewWSIDForm" },
		{ "Spectrum Browser", "ralroRa.viewBrowser" },
	};

	private TableViewer viewer;

	public void createPartControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((String[]) element)[0];
			}
		});
		viewer.setInput(VIEWS);
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				String[] view = (String[]) ((IStructuredSelection) event.getSelection()).getFirstElement();
				try {
					getSite().getPage().showView(view[1]);
				} catch (PartInitException e) {
					MessageDialog.openError(getSite().getShell(), "Error", "Error opening view: " + e.getMessage());
				}
			}
		});
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
